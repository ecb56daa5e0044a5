package app.adapters;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Closes a confirmation dialog and tells its callback that the user declined.
 */
public final class DialogCancelListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Function1<? super Boolean, ?> callback;

    public DialogCancelListener(Dialog dialog, Function1<? super Boolean, ?> callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // Dismisses first, then reports false, so the callback runs with the dialog already
        // closing.
        dialog.dismiss();
        callback.invoke(Boolean.FALSE);
    }
}
