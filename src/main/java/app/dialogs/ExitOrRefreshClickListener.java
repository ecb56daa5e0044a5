/*
 * Click listener for MainActivity buttons: action 0 closes the whole task and ends the process,
 * and any other value opens the new-playlist dialog.
 */
package app.dialogs;

import android.app.Activity;
import android.view.View;

import com.mp.musicplayer.ui.MainActivity;

public final class ExitOrRefreshClickListener implements View.OnClickListener {
	public final int action;
	public final MainActivity activity;

	public ExitOrRefreshClickListener(MainActivity mainActivity, int action) {
		this.action = action;
		this.activity = mainActivity;

	}

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0:
				Activity activity = this.activity;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
				// finishAffinity closes this activity and those below it in the same task before
				// System.exit stops the process.
				activity.finishAffinity();
				System.exit(0);
				// Never reached, because System.exit does not return; the throw ends the case
				// without falling into the default branch.
				throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
			default:
				MainActivity mainActivity = this.activity;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");

				mainActivity.showNewPlaylistDialog();
				return;
		}
	}
}
