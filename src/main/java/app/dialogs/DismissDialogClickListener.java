/*
 * Click listener that closes the dialog it was built with; the action value only changes the label
 * used in the null check, so both branches check for null and then dismiss.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;


public final class DismissDialogClickListener implements View.OnClickListener {
	public final int action;
	public final Dialog dialog;

	public DismissDialogClickListener(Dialog dialog, int action) {
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0:
				Dialog dialog = this.dialog;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog, "$dialogRename");
				dialog.dismiss();
				return;
			default:
				Dialog dialog1 = this.dialog;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dialog1, "$dialog");
				dialog1.dismiss();
				return;
		}
	}
}
