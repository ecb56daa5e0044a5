package com.pelnotra.mp3playerfree.audioplayerapp.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The vertical seek bar library's VerticalSeekBar (served), under the name this package's copy of
 * its wrapper uses; useViewRotation is the library's package-private test, open to the wrapper.
 */
public class VerticalSeekBar extends com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar {
    public VerticalSeekBar(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument constructor; it passes the XML attributes on to the
     * library.
     */
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The bar is turned by view rotation (inside VerticalSeekBarWrapper), except in a layout editor. */
    boolean useViewRotation() {
        return !isInEditMode();
    }
}
