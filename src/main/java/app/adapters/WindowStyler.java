/*
 * Sets a window's background to a solid ColorDrawable of the given ARGB colour; a null window
 * makes the call throw.
 */
package app.adapters;

import android.graphics.drawable.ColorDrawable;
import android.view.Window;

public final class WindowStyler {
    public static void setWindowColor(int color, Window window) {
        window.setBackgroundDrawable(new ColorDrawable(color));
    }
}
