/*
 * Declares player event callbacks for play-when-ready changes, position jumps, errors, timeline,
 * repeat and shuffle modes, loading, parameters, playback state, metadata, cues and the first
 * rendered frame. The whole interface is deprecated, along with three of its methods. None has a
 * default body, so an implementer must supply every method.
 */
package ads.core;

@Deprecated
public interface PlayerListener {
    @Deprecated
    void onTracksChanged(TrackGroupSet trackGroups, TrackSelectionSet trackSelections);

    void onPlayWhenReadyChanged(boolean playWhenReady, int reason);

    void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason);

    @Deprecated
    void onPlaybackSuppressionChanged(boolean isSuppressed, int reason);

    void onPlayerError(PlaybackError error);

    void onTimelineChanged(MediaTimeline timeline, int reason);

    void onRepeatModeChanged(int repeatMode);

    void onMediaItemTransition(MediaEntry mediaItem, int reason);

    void onShuffleModeChanged(boolean shuffleModeEnabled);

    void onIsLoadingChanged(boolean isLoading);

    void onPlaybackParametersChanged(PlaybackSettings playbackParameters);

    @Deprecated
    void onSeekProcessed();

    void onPlaybackStateChanged(int playbackState);

    void onMetadataChanged(MediaDetails mediaMetadata);

    void onCuesChanged(CueSet cues);

    void onRenderedFirstFrame(RenderInfo renderTimeMs);
}
