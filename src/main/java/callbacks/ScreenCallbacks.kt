package callbacks

/** A screen of the current app (the app language screen); no caller in the tree asks it for a member. */
interface ScreenCallbacks
