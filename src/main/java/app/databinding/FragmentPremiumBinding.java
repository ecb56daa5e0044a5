/*
 * Holds the premium screen's root layout and the three views that screen reads: the back button,
 * the go-pro panel and the price text.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding for R.layout.fragment_premium_mp, written by hand: the views the premium screen reads.
 */
public final class FragmentPremiumBinding {
    public final ConstraintLayout root;
    public final ImageView back;
    public final ConstraintLayout goPro;
    public final TextView price;

    /**
     * The constructor takes every view of the layout in order, but only root, back, goPro and
     * price are kept in fields.
     */
    public FragmentPremiumBinding(ConstraintLayout root, View aa, ImageView back, View bottomLay, View clone, ConstraintLayout goPro,
            View header, View imageView4, View lifeTime, View lightMode, View main, View noAds, View preTheme, TextView price,
            View seemless, View textView3, View txt1, View txt2) {
        this.root = root;
        this.back = back;
        this.goPro = goPro;
        this.price = price;
    }
}
