/*
 * On each click, whichever view it is set on, this listener empties the one text field it was
 * given.
 */
package app.dialogs;

import android.view.View;
import android.widget.EditText;

/**
 * Clears the text field it was made for.
 */
public final class InputActionListener implements View.OnClickListener {
    public final EditText editText;
    public final int kind;

    public InputActionListener(EditText editText, int kind) {
        this.editText = editText;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Setting empty text notifies the field's text watchers, as any other text change does.
        editText.setText("");
    }
}
