/*
 * Click listener that dismisses its dialog whichever button was pressed; one stateless shared
 * instance is reused.
 */
package app.ui.handlers;

import android.content.DialogInterface;


public final class DismissDialogListener implements DialogInterface.OnClickListener {
   public static final DismissDialogListener instance = new DismissDialogListener();

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
