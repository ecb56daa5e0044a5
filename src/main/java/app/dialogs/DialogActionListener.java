/*
 * On each click, whichever view it is set on, this listener dismisses the one dialog it was given.
 */
package app.dialogs;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog it was made for.
 */
public final class DialogActionListener implements View.OnClickListener {
    public final Dialog dialog;
    public final int kind;

    /**
     * Each instance is bound to a single dialog, and every click closes that dialog.
     */
    public DialogActionListener(Dialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
