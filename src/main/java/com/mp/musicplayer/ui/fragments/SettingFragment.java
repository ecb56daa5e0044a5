/*
 * Builds the settings screen and shows an optional native ad on it. onCreateView binds the
 * layout's views, creates the PreferenceStore and shows the saved language. It also attaches the
 * click, switch and rate-us handlers and restores both switches from stored preferences.
 * onViewCreated then either hides the ad area or asks NativeAdLoader to fill it. getValueStore is
 * the checked accessor for the store and fails if onCreateView has not yet run, while onDestroy
 * dismisses any dialog held in the dialog field.
 */
package com.mp.musicplayer.ui.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import com.mp.musicplayer.ui.MainActivity;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import ads.NativeAdLoader;
import config.AppConfig;
import app.ui.DebouncedClickListener;
import config.PreferenceStore;
import databinding.SettingFragmentBinding;
import app.ui.handlers.RateUsDialogAction;
import app.ui.handlers.SettingClickListener;
import app.ui.handlers.ThemeSwitchListener;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * Its mutable fields are public and filled during onCreateView. Both view lifecycle methods cast
 * the host to MainActivity, so the fragment must be hosted there.
 */
public final class SettingFragment extends Fragment {
    public static final int defaultIndex = 0;
    /**
     * Null until some code assigns a dialog to it; onDestroy dismisses it only when set.
     */
    public Dialog dialog;
    /**
     * Assigned in onCreateView after every lookup succeeds. onViewCreated reads it, relying on the
     * framework to call onCreateView first.
     */
    public SettingFragmentBinding binding;
    /**
     * Backs the saved settings. It is read through getValueStore, which throws while this is still
     * unset.
     */
    public PreferenceStore valueStore;
    /**
     * Display names indexed by the stored checkLanguage value. It starts empty and is replaced
     * with the full list in onCreateView.
     */
    public ArrayList<String> languages = new ArrayList<>();

    /**
     * Each lookup first records its id in i. If, say, switch_btn is absent after the six views
     * before it were found, i holds the switch_btn id and the exception below names it. Only when
     * all twenty-one child views exist does it build the binding and go on with setup.
     */
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View inflate = inflater.inflate(com.pelnotra.mp3playerfree.audioplayerapp.R.layout.fragment_setting, container, false);
        int i = R.id.btn_back;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.btn_back);
        // A null at any level of this nesting jumps past every remaining lookup to the throw at
        // the end.
        if (imageView != null) {
            i = R.id.fl_adplaceholder;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.fl_adplaceholder);
            if (frameLayout != null) {
                i = R.id.loading_ad;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.loading_ad);
                if (textView != null) {
                    i = R.id.native_container;
                    ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.native_container);
                    if (constraintLayout != null) {
                        i = R.id.selectLang;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.selectLang);
                        if (textView2 != null) {
                            i = R.id.selectTheme;
                            TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.selectTheme);
                            if (textView3 != null) {
                                i = R.id.switch_btn;
                                SwitchCompat switchCompat = (SwitchCompat) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.switch_btn);
                                if (switchCompat != null) {
                                    i = R.id.switch_btn2;
                                    SwitchCompat switchCompat2 = (SwitchCompat) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.switch_btn2);
                                    if (switchCompat2 != null) {
                                        i = R.id.txt_equalizer;
                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.txt_equalizer);
                                        if (textView4 != null) {
                                            i = R.id.txt_feedback;
                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.txt_feedback);
                                            if (textView5 != null) {
                                                i = R.id.txt_general;
                                                TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.txt_general);
                                                if (textView6 != null) {
                                                    i = R.id.txt_lang;
                                                    TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.txt_lang);
                                                    if (textView7 != null) {
                                                        i = R.id.txt_Mode;
                                                        TextView textView8 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.txt_Mode);
                                                        if (textView8 != null) {
                                                            i = R.id.txt_moreApps;
                                                            TextView textView9 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.txt_moreApps);
                                                            if (textView9 != null) {
                                                                i = R.id.txt_others;
                                                                TextView textView10 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.txt_others);
                                                                if (textView10 != null) {
                                                                    i = R.id.txt_privacyPolicy;
                                                                    TextView textView11 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.txt_privacyPolicy);
                                                                    if (textView11 != null) {
                                                                        i = R.id.txt_rate_us;
                                                                        TextView textView12 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.txt_rate_us);
                                                                        if (textView12 != null) {
                                                                            i = R.id.txt_setting;
                                                                            TextView textView13 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.txt_setting);
                                                                            if (textView13 != null) {
                                                                                i = R.id.txt_share;
                                                                                TextView textView14 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.txt_share);
                                                                                if (textView14 != null) {
                                                                                    i = R.id.txt_theme;
                                                                                    TextView textView15 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.txt_theme);
                                                                                    if (textView15 != null) {
                                                                                        i = R.id.txt_timer;
                                                                                        TextView textView16 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.txt_timer);
                                                                                        if (textView16 != null) {
                                                                                            // The inflated root serves as the binding root and
                                                                                            // the return value, so the layout's top element must
                                                                                            // be a ConstraintLayout.
                                                                                            ConstraintLayout constraintLayout2 = (ConstraintLayout) inflate;
                                                                                            SettingFragmentBinding settingFragmentBinding = new SettingFragmentBinding(constraintLayout2, imageView, frameLayout, textView, constraintLayout, textView2, textView3, switchCompat, switchCompat2, textView4, textView5, textView6, textView7, textView8, textView9, textView10, textView11, textView12, textView13, textView14, textView15, textView16);
                                                                                            this.binding = settingFragmentBinding;
                                                                                            Intrinsics.checkNotNullExpressionValue(constraintLayout2, "binding.root");
                                                                                            // requireContext succeeds here because onCreateView
                                                                                            // runs while the fragment is attached. The store
                                                                                            // must exist before the getValueStore calls below.
                                                                                            this.valueStore = new PreferenceStore(requireContext());
                                                                                            // Twenty-six names; positions 0 to 25 are the values
                                                                                            // the checkLanguage setting is looked up by.
                                                                                            this.languages = CollectionsKt.arrayListOf("English", "French", "Hindi", "Spanish", "Arabic", "Bengali", "Czech", "German", "Persian", "Indonesian", "Italian", "Japanese", "Korean", "Malay", "Dutch", "Polish", "Portuguese", "Russian", "Swedish", "Thai", "Turkish", "Ukrainian", "Urdu", "Vietnamese", "Chinese", "Tamil");
                                                                                            SettingFragmentBinding settingFragmentBinding2 = this.binding;
                                                                                            Intrinsics.checkNotNull(settingFragmentBinding2);
                                                                                            // The stored index picks the label: a stored 2 shows
                                                                                            // Hindi and 0 shows English. A value outside 0 to 25
                                                                                            // makes get throw IndexOutOfBoundsException and
                                                                                            // aborts view creation.
                                                                                            settingFragmentBinding2.langValue.setText(this.languages.get(getValueStore().getIntSetting("checkLanguage")));
                                                                                            SettingFragmentBinding settingFragmentBinding3 = this.binding;
                                                                                            Intrinsics.checkNotNull(settingFragmentBinding3);
                                                                                            // The SettingClickListener tag selects its action
                                                                                            // per view: 0 for the animation switch, 1 for the
                                                                                            // language row, 2 for the back button, 3 for
                                                                                            // feedback, 4 for share, 5 for the privacy policy
                                                                                            // and 6 for more apps. Each listener keeps this
                                                                                            // fragment as its target.
                                                                                            settingFragmentBinding3.switchAnimation.setOnClickListener(new SettingClickListener(this, 0));
                                                                                            SettingFragmentBinding settingFragmentBinding4 = this.binding;
                                                                                            Intrinsics.checkNotNull(settingFragmentBinding4);
                                                                                            settingFragmentBinding4.selectLang.setOnClickListener(new SettingClickListener(this, 1));
                                                                                            SettingFragmentBinding settingFragmentBinding5 = this.binding;
                                                                                            Intrinsics.checkNotNull(settingFragmentBinding5);
                                                                                            settingFragmentBinding5.txtFeedback.setOnClickListener(new SettingClickListener(this, 3));
                                                                                            SettingFragmentBinding settingFragmentBinding6 = this.binding;
                                                                                            Intrinsics.checkNotNull(settingFragmentBinding6);
                                                                                            settingFragmentBinding6.txtShare.setOnClickListener(new SettingClickListener(this, 4));
                                                                                            SettingFragmentBinding settingFragmentBinding7 = this.binding;
                                                                                            Intrinsics.checkNotNull(settingFragmentBinding7);
                                                                                            // This is attached before the switch is restored
                                                                                            // below. Restoring a saved night-mode value that
                                                                                            // differs from the switch's current state therefore
                                                                                            // also runs ThemeSwitchListener.
                                                                                            settingFragmentBinding7.switchNightMode.setOnCheckedChangeListener(new ThemeSwitchListener(this));
                                                                                            SettingFragmentBinding settingFragmentBinding8 = this.binding;
                                                                                            Intrinsics.checkNotNull(settingFragmentBinding8);
                                                                                            TextView textView17 = settingFragmentBinding8.txtRateUs;
                                                                                            Intrinsics.checkNotNullExpressionValue(textView17, "binding.txtRateUs");
                                                                                            // The rate-us action goes through
                                                                                            // DebouncedClickListener with an interval argument
                                                                                            // of 600 instead of being set as a plain listener.
                                                                                            textView17.setOnClickListener(new DebouncedClickListener(600L, new RateUsDialogAction(this)));
                                                                                            SettingFragmentBinding settingFragmentBinding9 = this.binding;
                                                                                            Intrinsics.checkNotNull(settingFragmentBinding9);
                                                                                            settingFragmentBinding9.btnBack.setOnClickListener(new SettingClickListener(this, 2));
                                                                                            SettingFragmentBinding settingFragmentBinding10 = this.binding;
                                                                                            Intrinsics.checkNotNull(settingFragmentBinding10);
                                                                                            settingFragmentBinding10.txtPrivacyPolicy.setOnClickListener(new SettingClickListener(this, 5));
                                                                                            SettingFragmentBinding settingFragmentBinding11 = this.binding;
                                                                                            Intrinsics.checkNotNull(settingFragmentBinding11);
                                                                                            settingFragmentBinding11.txtMoreApps.setOnClickListener(new SettingClickListener(this, 6));
                                                                                            SettingFragmentBinding settingFragmentBinding12 = this.binding;
                                                                                            Intrinsics.checkNotNull(settingFragmentBinding12);
                                                                                            // Falls back to unchecked when nightModeWhole was
                                                                                            // never stored.
                                                                                            settingFragmentBinding12.switchNightMode.setChecked(getValueStore().preferences.getBoolean("nightModeWhole", false));
                                                                                            SettingFragmentBinding settingFragmentBinding13 = this.binding;
                                                                                            Intrinsics.checkNotNull(settingFragmentBinding13);
                                                                                            // The animation switch has only a click listener, so
                                                                                            // setting it here triggers no handler. It defaults
                                                                                            // to checked when Animation is unset.
                                                                                            settingFragmentBinding13.switchAnimation.setChecked(getValueStore().preferences.getBoolean("Animation", true));
                                                                                            // Skipped if detached; otherwise the host is cast to
                                                                                            // MainActivity to log the creation event.
                                                                                            FragmentActivity activity = getActivity();
                                                                                            if (activity != null) {
                                                                                                ((MainActivity) activity).logFirebaseEvent("settingfragment_oncreate");
                                                                                            }
                                                                                            // This root is the view the framework then passes to
                                                                                            // onViewCreated.
                                                                                            return constraintLayout2;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i holds the id of the first required view that was not found
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Dismisses a dialog left in the field so it does not stay attached to the window after the
     * fragment is destroyed. The field itself is not cleared.
     */
    @Override // androidx.fragment.app.Fragment
    public void onDestroy() {
        super.onDestroy();
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Runs after onCreateView, so the binding is set. With no host activity it does nothing;
     * otherwise it either hides the ad area or starts loading a native ad into it.
     */
    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The native ad is shown only to non-premium users with a network connection
            if (AppConfig.premium || !((MainActivity) activity).isNetworkAvailable()) {
                // The activity is fetched again before logging. If it is null, only the event is
                // skipped and the container is still hidden.
                FragmentActivity activity2 = getActivity();
                if (activity2 != null) {
                    ((MainActivity) activity2).logFirebaseEvent("native_hidden_settings_fg");
                }
                SettingFragmentBinding settingFragmentBinding = this.binding;
                Intrinsics.checkNotNull(settingFragmentBinding);
                // The container also takes no space in the layout.
                settingFragmentBinding.nativeContainer.setVisibility(View.GONE);
            } else {
                // A new loader is made for each view creation, tied to the host activity rather
                // than to the fragment.
                NativeAdLoader nativeAdLoader = new NativeAdLoader(activity);
                SettingFragmentBinding settingFragmentBinding2 = this.binding;
                Intrinsics.checkNotNull(settingFragmentBinding2);
                ConstraintLayout constraintLayout = settingFragmentBinding2.nativeContainer;
                Intrinsics.checkNotNullExpressionValue(constraintLayout, "binding.nativeContainer");
                SettingFragmentBinding settingFragmentBinding3 = this.binding;
                Intrinsics.checkNotNull(settingFragmentBinding3);
                FrameLayout frameLayout = settingFragmentBinding3.flAdplaceholder;
                Intrinsics.checkNotNullExpressionValue(frameLayout, "binding.flAdplaceholder");
                // The ad unit string comes from the native_Inner string resource.
                String string = getResources().getString(R.string.native_Inner);
                Intrinsics.checkNotNullExpressionValue(string, "resources.getString(R.string.native_Inner)");
                // Passes the outer container, the placeholder frame, the number 255 as given, the
                // unit string and EmptyTextAction. That callback ignores the text it receives once
                // its null check passes.
                nativeAdLoader.prepareAd(constraintLayout, frameLayout, 255, string, EmptyTextAction.INSTANCE);
            }
        }
    }

    /**
     * Checked getter for the store. Before onCreateView assigns valueStore, it throws Kotlin's
     * UninitializedPropertyAccessException with the label given there. The throw null after it is
     * never reached because that helper always throws.
     */
    public final PreferenceStore getValueStore() {
        PreferenceStore preferenceStore = this.valueStore;
        if (preferenceStore == null) {
            Intrinsics.throwUninitializedPropertyAccessException("savevalue");
            throw null;
        }
        return preferenceStore;
    }
}
