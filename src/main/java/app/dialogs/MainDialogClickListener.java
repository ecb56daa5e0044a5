/*
 * Button listener for MainActivity dialogs: action 0 runs checkForAppUpdate, and any other value
 * closes the activity and the ones below it in its task through finishAffinity.
 */
package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import com.mp.musicplayer.ui.MainActivity;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
	public final int action;
	public final MainActivity activity;

	public MainDialogClickListener(MainActivity mainActivity, int action) {
		this.action = action;
		this.activity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		switch (action) {
			case 0:
				MainActivity mainActivity = this.activity;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mainActivity, "this$0");
				mainActivity.checkForAppUpdate();
				return;
			default:
				Activity activity = this.activity;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "this$0");
				activity.finishAffinity();
				return;
		}
	}
}
