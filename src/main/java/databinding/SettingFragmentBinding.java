/*
 * Carries the views of two screens in one object whose public fields callers read directly. Each
 * constructor fills only its own screen's fields, and Java leaves every other field null. The
 * settings constructor sets no chip, email or feedback field, and the feedback constructor sets no
 * settings label or switch. Several fields are aliases, because a constructor assigns one view to
 * two or three of them. The fields are public and not final, so any caller can replace a view
 * after construction.
 */
package databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

/**
 * View binding, written by hand, under the one name the code gives two screens: R.layout.fragment_setting
 * (SettingFragment) and R.layout.fragment_userfeedback (UserFeedbackFragment); each constructor fills its screen's views.
 */
public final class SettingFragmentBinding {
    public ConstraintLayout root;
    public ImageView btnBack;
    public FrameLayout flAdplaceholder;
    public ConstraintLayout nativeContainer;
    /**
     * selectLang and langValue end up as the same TextView; txtFeedback and the other labels are
     * set only by the settings constructor.
     */
    public TextView selectLang, langValue, txtEqualizer, txtFeedback, txtMoreApps, txtPrivacyPolicy, txtRateUs, txtShare;
    public SwitchCompat switchAnimation, animationSwitch, optionSwitch, switchNightMode;

    public ImageView backFeedback, uploadScreenShotClick;
    public ChipGroup chipGroup;
    public Chip crashChip, appNotRespondingChip, tooMuchAdsChip, noTranslationChip, premiumNotWorkingChip, donTKnowHowToUseChip, suggestionsChip, othersChip;
    /**
     * chip1 to chip8 are numbered aliases of the named chips, and only the feedback constructor
     * sets them.
     */
    public Chip chip1, chip2, chip3, chip4, chip5, chip6, chip7, chip8;
    public EditText email, explain;
    public LinearLayout imagesLayout;
    public TextView submitBtn;

    /**
     * The parameters after root come in name order, and most share the TextView type, so a call
     * with two labels swapped still compiles and binds the wrong view.
     */
    public SettingFragmentBinding(ConstraintLayout root, ImageView btnBack, FrameLayout flAdplaceholder, TextView loadingAd,
            ConstraintLayout nativeContainer, TextView selectLang, TextView selectTheme, SwitchCompat switchBtn, SwitchCompat switchBtn2,
            TextView txtEqualizer, TextView txtFeedback, TextView txtGeneral, TextView txtLang, TextView txtMode, TextView txtMoreApps,
            TextView txtOthers, TextView txtPrivacyPolicy, TextView txtRateUs, TextView txtSetting, TextView txtShare, TextView txtTheme,
            TextView txtTimer) {
        this.root = root;
        this.btnBack = btnBack;
        this.flAdplaceholder = flAdplaceholder;
        this.nativeContainer = nativeContainer;
        // Chained assignment runs right to left: langValue is set first, and selectLang receives
        // the same reference, so both names reach one widget.
        this.selectLang = this.langValue = selectLang;
        // switchBtn, not switchBtn2, becomes switchNightMode; both are SwitchCompat, so swapping
        // them at the call site compiles silently.
        this.switchNightMode = switchBtn;
        // All three names hold switchBtn2. setOnCheckedChangeListener keeps a single listener, so
        // a listener set through one name replaces one set through another.
        this.switchAnimation = this.animationSwitch = this.optionSwitch = switchBtn2;
        this.txtEqualizer = txtEqualizer;
        this.txtFeedback = txtFeedback;
        this.txtMoreApps = txtMoreApps;
        this.txtPrivacyPolicy = txtPrivacyPolicy;
        this.txtRateUs = txtRateUs;
        this.txtShare = txtShare;
    }

    /**
     * The parameters after root follow name order, and eight of them are Chip, so swapping two
     * chip arguments compiles but swaps their numbers.
     */
    public SettingFragmentBinding(ConstraintLayout root, Chip appNotRespondingChip, ImageView backFeedback, ChipGroup chipGroup, Chip crashChip,
            Chip dontKnowChip, EditText email, EditText explain, TextView heading, LinearLayout imagesLayout, Chip noTranslationChip,
            Chip othersChip, Chip premiumNotWorkingChip, TextView submitBtn, Chip suggestionsChip, TextView textView36, TextView textView37,
            TextView textView38, Chip tooMuchAdsChip, HorizontalScrollView uploadScreenShot, ImageView uploadScreenShotClick, View view) {
        this.root = root;
        this.backFeedback = backFeedback;
        this.chipGroup = chipGroup;
        // Chip numbers follow this field order, not parameter order: appNotRespondingChip comes
        // right after root yet becomes chip2, while crashChip comes four places later and becomes
        // chip1.
        this.chip1 = this.crashChip = crashChip;
        this.chip2 = this.appNotRespondingChip = appNotRespondingChip;
        this.chip3 = this.tooMuchAdsChip = tooMuchAdsChip;
        this.chip4 = this.noTranslationChip = noTranslationChip;
        this.chip5 = this.premiumNotWorkingChip = premiumNotWorkingChip;
        // The dontKnowChip parameter is stored under two names, donTKnowHowToUseChip and chip6.
        this.chip6 = this.donTKnowHowToUseChip = dontKnowChip;
        this.chip7 = this.suggestionsChip = suggestionsChip;
        this.chip8 = this.othersChip = othersChip;
        this.email = email;
        this.explain = explain;
        this.imagesLayout = imagesLayout;
        this.submitBtn = submitBtn;
        this.uploadScreenShotClick = uploadScreenShotClick;
    }

    /**
     * Returns the root field as it is at call time, so reassigning the public field changes what
     * this returns.
     */
    public ConstraintLayout getRoot() {
        return root;
    }
}
