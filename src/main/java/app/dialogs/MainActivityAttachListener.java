/*
 * Runs the activity's injection the first time a context becomes available, handing the activity
 * to the component's attach.
 */
package app.dialogs;

import android.content.Context;

import com.mp.musicplayer.ui.MainActivity;

public class MainActivityAttachListener implements androidx.activity.contextaware.OnContextAvailableListener {
	public final MainActivityBase activity;
	public MainActivityAttachListener(MainActivityBase mainActivityBase) {
		this.activity = mainActivityBase;
	}
	@Override
	public void onContextAvailable(Context context) {
		// The injected flag makes later context events do nothing, so attach runs at most once per
		// activity; the cast below requires the activity to be a MainActivity.
		if (!activity.injected) {
			activity.injected = true;
			((ActivityReadyCallback) activity.generatedComponent()).attach((MainActivity) activity);
		}
	}
}
