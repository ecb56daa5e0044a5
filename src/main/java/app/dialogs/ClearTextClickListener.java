/*
 * Click listener that empties one EditText when clicked; both action values clear the text, and
 * only action 0 checks first that the field is non-null.
 */
package app.dialogs;

import android.view.View;
import android.widget.EditText;


public final class ClearTextClickListener implements View.OnClickListener {
	public final int action;
	public final EditText editText;
	public ClearTextClickListener(EditText editText, int action) {
		this.action = action;
		this.editText = editText;

	}
	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0:
				EditText editText = this.editText;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(editText, "$txtSongName");
				editText.setText("");
				return;
			default:
				this.editText.setText("");
				return;
		}
	}
}
