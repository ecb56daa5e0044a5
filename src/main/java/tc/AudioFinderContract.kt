package tc

/** The screen an audio finder search reports to (AudioFinderHelper, AudioRecorder). */
interface AudioFinderContract
