/*
 * Builds a user feedback screen: onCreateView inflates a layout, looks up each required child
 * view, wraps them in a SettingFragmentBinding kept in the binding field, and attaches listeners
 * to the back button, the screenshot upload and submit buttons and eight category chips. Each
 * listener object is built with this fragment, so it can reach the public fields screenshotUris,
 * selectedChipIds and screenshotPicker. displayScreenshots rebuilds the thumbnail strip from
 * screenshotUris through binding, so it can only run after onCreateView has returned a view. If
 * any required view is missing, onCreateView throws instead of returning.
 */
package com.mp.musicplayer.ui.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.mp.musicplayer.ui.MainActivity;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import app.dialogs.NavigationClickListener;

import app.ui.handlers.ThemeSwitchListener;
import app.ui.handlers.UserFeedbackUploadAction;
import app.ui.handlers.UserFeedbackSubmitAction;

import callbacks.FragmentCallback;
import databinding.SettingFragmentBinding;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.ui.DebouncedClickListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class UserFeedbackFragment extends Fragment {
    public static final int INITIAL_STATE = 0;
    /**
     * Null until onCreateView has found every required view; each later read goes through
     * Intrinsics.checkNotNull, which throws a NullPointerException if it is still null.
     */
    public SettingFragmentBinding binding;
    /**
     * Assigned in onCreateView with a FragmentCallback built around this fragment, so results of
     * whatever it launches go to that callback.
     */
    public ActivityResultLauncher<Intent> screenshotPicker;
    /**
     * Source for displayScreenshots: one thumbnail per entry, in list order, and a duplicated Uri
     * is shown twice. Nothing in this file adds to it.
     */
    public ArrayList<Uri> screenshotUris = new ArrayList<>();
    /**
     * Starts empty and is never written in this file; it is public so code holding the fragment,
     * such as the chip listeners, can change it.
     */
    public List<Integer> selectedChipIds = new ArrayList<>();

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so any
     * setup must stay out of arguments here.
     */
    public UserFeedbackFragment() {
        // The list is created but never kept
        new ArrayList<>();
    }

    /**
     * Looks up the views in a fixed order, setting missingId just before each lookup. If a lookup
     * returns null, control drops out of all the nested ifs to the throw at the end, carrying the
     * id of the first view that failed. For example, if crash_chip is absent, missingId is still
     * R.id.crash_chip and the views after it are never looked up.
     */
    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_userfeedback, container, false);

        // Invariant: missingId always names the view whose lookup is about to happen, so its value
        // at the throw is the one that came back null.
        int missingId = R.id.app_not_responding_chip;
        Chip appNotRespondingChip = (Chip) ViewBindings.findChildViewById(rootView, R.id.app_not_responding_chip);
        if (appNotRespondingChip != null) {
            missingId = R.id.backFeedback;
            ImageView backFeedback = (ImageView) ViewBindings.findChildViewById(rootView, R.id.backFeedback);
            if (backFeedback != null) {
                missingId = R.id.chipGroup;
                ChipGroup chipGroup = (ChipGroup) ViewBindings.findChildViewById(rootView, R.id.chipGroup);
                if (chipGroup != null) {
                    missingId = R.id.crash_chip;
                    Chip crashChip = (Chip) ViewBindings.findChildViewById(rootView, R.id.crash_chip);
                    if (crashChip != null) {
                        missingId = R.id.don_t_know_how_to_use_chip;
                        Chip dontKnowChip = (Chip) ViewBindings.findChildViewById(rootView, R.id.don_t_know_how_to_use_chip);
                        if (dontKnowChip != null) {
                            missingId = R.id.email;
                            EditText email = ViewBindings.findChildViewById(rootView, R.id.email);
                            if (email != null) {
                                missingId = R.id.explain;
                                EditText explain = ViewBindings.findChildViewById(rootView, R.id.explain);
                                if (explain != null) {
                                    missingId = R.id.heading;
                                    TextView heading = (TextView) ViewBindings.findChildViewById(rootView, R.id.heading);
                                    if (heading != null) {
                                        missingId = R.id.imagesLayout;
                                        LinearLayout imagesLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.imagesLayout);
                                        if (imagesLayout != null) {
                                            missingId = R.id.no_translation_chip;
                                            Chip noTranslationChip = (Chip) ViewBindings.findChildViewById(rootView, R.id.no_translation_chip);
                                            if (noTranslationChip != null) {
                                                missingId = R.id.others_chip;
                                                Chip othersChip = (Chip) ViewBindings.findChildViewById(rootView, R.id.others_chip);
                                                if (othersChip != null) {
                                                    missingId = R.id.premium_not_working_chip;
                                                    Chip premiumNotWorkingChip = (Chip) ViewBindings.findChildViewById(rootView, R.id.premium_not_working_chip);
                                                    if (premiumNotWorkingChip != null) {
                                                        missingId = R.id.submitBtn;
                                                        TextView submitBtn = (TextView) ViewBindings.findChildViewById(rootView, R.id.submitBtn);
                                                        if (submitBtn != null) {
                                                            missingId = R.id.suggestions_chip;
                                                            Chip suggestionsChip = (Chip) ViewBindings.findChildViewById(rootView, R.id.suggestions_chip);
                                                            if (suggestionsChip != null) {

                                                                missingId = R.id.textView36;
                                                                TextView textView36 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView36);
                                                                if (textView36 != null) {
                                                                    missingId = R.id.textView37;
                                                                    TextView textView37 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView37);
                                                                    if (textView37 != null) {

                                                                        missingId = R.id.textView38;
                                                                        TextView textView38 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView38);
                                                                        if (textView38 != null) {

                                                                            missingId = R.id.too_much_ads_chip;
                                                                            Chip tooMuchAdsChip = (Chip) ViewBindings.findChildViewById(rootView, R.id.too_much_ads_chip);
                                                                            if (tooMuchAdsChip != null) {
                                                                                missingId = R.id.uploadScreenShot;
                                                                                HorizontalScrollView uploadScreenShot = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, R.id.uploadScreenShot);
                                                                                if (uploadScreenShot != null) {
                                                                                    missingId = R.id.uploadScreenShotClick;
                                                                                    ImageView uploadScreenShotClick = (ImageView) ViewBindings.findChildViewById(rootView, R.id.uploadScreenShotClick);
                                                                                    if (uploadScreenShotClick != null) {
                                                                                        missingId = R.id.view;
                                                                                        View view = ViewBindings.findChildViewById(rootView, R.id.view);
                                                                                        if (view != null) {
                                                                                            // Arguments are positional and must follow the order
                                                                                            // of the SettingFragmentBinding constructor. The
                                                                                            // cast throws ClassCastException if the layout's
                                                                                            // root is not a ConstraintLayout.
                                                                                            this.binding = new SettingFragmentBinding((ConstraintLayout) rootView, appNotRespondingChip, backFeedback, chipGroup, crashChip, dontKnowChip, email, explain, heading, imagesLayout, noTranslationChip, othersChip, premiumNotWorkingChip, submitBtn, suggestionsChip, textView36, textView37, textView38, tooMuchAdsChip, uploadScreenShot, uploadScreenShotClick, view);
                                                                                            // This root is the view that onCreateView returns at
                                                                                            // the end.
                                                                                            ConstraintLayout root = this.binding.getRoot();
                                                                                            Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                                                                                            // Launcher for the screenshot picker
                                                                                            screenshotPicker = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new FragmentCallback(this));
                                                                                            // Results are not kept
                                                                                            CollectionsKt.listOf(new String[]{getString(R.string.crash),
                                                                                                    getString(R.string.app_not_resp), getString(R.string.ads),
                                                                                                    getString(R.string.function_disable), getString(R.string.prem_not_working),
                                                                                                    getString(R.string.dont_know), getString(R.string.sug), getString(R.string.others)});
                                                                                            new CopyOnWriteArrayList<String>();
                                                                                            // Each block re-reads the field and checks it for
                                                                                            // null before use; binding was assigned just above,
                                                                                            // so these checks pass here.
                                                                                            SettingFragmentBinding currentBinding = UserFeedbackFragment.this.binding;
                                                                                            Intrinsics.checkNotNull(currentBinding);
                                                                                            // The back button's handler is built with this
                                                                                            // fragment, so it acts on this screen.
                                                                                            currentBinding.backFeedback.setOnClickListener(new NavigationClickListener(this));
                                                                                            currentBinding = UserFeedbackFragment.this.binding;
                                                                                            Intrinsics.checkNotNull(currentBinding);
                                                                                            ImageView uploadButton = currentBinding.uploadScreenShotClick;
                                                                                            Intrinsics.checkNotNullExpressionValue(uploadButton, "binding.uploadScreenShotClick");
                                                                                            UserFeedbackUploadAction uploadAction = new UserFeedbackUploadAction(this);
                                                                                            // The upload button's action is wrapped in
                                                                                            // DebouncedClickListener with 600L; the submit
                                                                                            // button below uses the same value.
                                                                                            uploadButton.setOnClickListener(new DebouncedClickListener(600L, uploadAction));
                                                                                            currentBinding = UserFeedbackFragment.this.binding;
                                                                                            Intrinsics.checkNotNull(currentBinding);
                                                                                            TextView submitButton = currentBinding.submitBtn;
                                                                                            Intrinsics.checkNotNullExpressionValue(submitButton, "binding.submitBtn");
                                                                                            UserFeedbackSubmitAction submitAction = new UserFeedbackSubmitAction(this);
                                                                                            // Submit gets its own action object, also built with
                                                                                            // this fragment and wrapped the same way as upload.
                                                                                            submitButton.setOnClickListener(new DebouncedClickListener(600L, submitAction));


                                                                                            // getActivity() returns null while the fragment is
                                                                                            // detached, so the event is logged only when an
                                                                                            // activity is present, and only by the older
                                                                                            // version's MainActivity; the current app's hosts
                                                                                            // this screen too.
                                                                                            FragmentActivity activity = UserFeedbackFragment.this.getActivity();
                                                                                            // instanceof is false for null as well, so a
                                                                                            // detached fragment or any host of another type
                                                                                            // skips logging without error.
                                                                                            if (activity instanceof MainActivity) {
                                                                                                ((MainActivity) activity).logFirebaseEvent("userfeedbackfragment_oncreate");
                                                                                            }


                                                                                            // Each chip gets a ThemeSwitchListener with its own
                                                                                            // index: crash 0, app not responding 1, too much ads
                                                                                            // 2, no translation 3, premium not working 4, don't
                                                                                            // know how to use 5, suggestions 6, others 7. This
                                                                                            // matches the order of the labels in the listOf call
                                                                                            // above.
                                                                                            currentBinding = UserFeedbackFragment.this.binding;
                                                                                            Intrinsics.checkNotNull(currentBinding);
                                                                                            currentBinding.crashChip.setOnCheckedChangeListener(new ThemeSwitchListener(this, 0));
                                                                                            currentBinding = UserFeedbackFragment.this.binding;
                                                                                            Intrinsics.checkNotNull(currentBinding);
                                                                                            currentBinding.appNotRespondingChip.setOnCheckedChangeListener(new ThemeSwitchListener(this, 1));
                                                                                            currentBinding = UserFeedbackFragment.this.binding;
                                                                                            Intrinsics.checkNotNull(currentBinding);
                                                                                            currentBinding.tooMuchAdsChip.setOnCheckedChangeListener(new ThemeSwitchListener(this, 2));
                                                                                            currentBinding = UserFeedbackFragment.this.binding;
                                                                                            Intrinsics.checkNotNull(currentBinding);
                                                                                            currentBinding.noTranslationChip.setOnCheckedChangeListener(new ThemeSwitchListener(this, 3));
                                                                                            currentBinding = UserFeedbackFragment.this.binding;
                                                                                            Intrinsics.checkNotNull(currentBinding);
                                                                                            currentBinding.premiumNotWorkingChip.setOnCheckedChangeListener(new ThemeSwitchListener(this, 4));
                                                                                            currentBinding = UserFeedbackFragment.this.binding;
                                                                                            Intrinsics.checkNotNull(currentBinding);
                                                                                            // The binding names this field donTKnowHowToUseChip,
                                                                                            // for the don_t_know_how_to_use_chip view found
                                                                                            // earlier.
                                                                                            currentBinding.donTKnowHowToUseChip.setOnCheckedChangeListener(new ThemeSwitchListener(this, 5));
                                                                                            currentBinding = UserFeedbackFragment.this.binding;
                                                                                            Intrinsics.checkNotNull(currentBinding);
                                                                                            currentBinding.suggestionsChip.setOnCheckedChangeListener(new ThemeSwitchListener(this, 6));
                                                                                            currentBinding = UserFeedbackFragment.this.binding;
                                                                                            Intrinsics.checkNotNull(currentBinding);
                                                                                            currentBinding.othersChip.setOnCheckedChangeListener(new ThemeSwitchListener(this, 7));
                                                                                            // Reached only when every lookup succeeded;
                                                                                            // otherwise control falls through to the throw
                                                                                            // below.
                                                                                            return (View) root;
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
        // Reached only when a lookup returned null, so missingId holds that view's id.
        // getResourceName gives the full name, in the form package:id/entry.
        String resourceName = rootView.getResources().getResourceName(missingId);
        // The message names the first missing view, for example "Missing required view with ID:
        // <package>:id/crash_chip".
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }


    @Override
    public void onDestroyView() {
        // Only the superclass runs here; the binding field is left as it is.
        super.onDestroyView();

    }


    /**
     * Rebuilds the strip from scratch: it clears imagesLayout, then adds one ImageView per Uri in
     * screenshotUris, sized like the upload button. If the list is empty, the strip is left empty.
     * binding must already be set and the fragment attached, because requireContext throws
     * IllegalStateException otherwise. It touches views, so it must run on the main thread.
     */
    public final void displayScreenshots() {
        // Clear existing views in the container

        SettingFragmentBinding currentBinding = this.binding;
        Intrinsics.checkNotNull(currentBinding);
        // Clearing first makes repeated calls replace the strip rather than add to it: after two
        // Uris and then three, the strip holds three images, not five.
        currentBinding.imagesLayout.removeAllViews();

        // The ArrayList iterator is fail-fast, so changing screenshotUris while this loop runs
        // throws ConcurrentModificationException.
        Iterator<Uri> uriIterator = this.screenshotUris.iterator();


        while (uriIterator.hasNext()) {
            Uri screenshotUri = uriIterator.next();
            ImageView imageView = new ImageView(this.requireContext());

            // Dimensiuni oglindite de uploadScreenShotClick
            currentBinding = this.binding;
            Intrinsics.checkNotNull(currentBinding);
            // Width and height are the upload button's current laid-out size. If called before
            // layout, both are 0 and the thumbnails take no space.
            int desiredWidth = currentBinding.uploadScreenShotClick.getWidth();
            currentBinding = this.binding;
            Intrinsics.checkNotNull(currentBinding);
            int desiredHeight = currentBinding.uploadScreenShotClick.getHeight();

            // Adaugarea de layout params
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(desiredWidth, desiredHeight);
            // Set layout parameters of the ImageView with the desiredWidth and desiredHeight
            params.gravity = Gravity.CENTER;
            // Margins are in pixels, not dp. With a 120 by 120 button, each thumbnail fills a 140
            // pixel slot along the scroll.
            params.setMargins(10, 10, 10, 10);
            imageView.setLayoutParams(params);
            // FIT_XY stretches the bitmap to fill the view exactly, ignoring its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            Drawable background = ContextCompat.getDrawable(this.requireContext(), R.drawable.bgtemp);
            // The background also provides the outline that setClipToOutline follows, so the image
            // is clipped to this drawable's shape.
            imageView.setBackground(background);

            // Clip the image to the background outline
            imageView.setClipToOutline(true);

            // Încărcare screenshot finale cu Glide
            RequestBuilder<Bitmap> request = Glide.with(this.requireContext()).asBitmap();
            // Glide loads from the Uri on its own threads; the bitmap is set on imageView later,
            // not before this method returns.
            request.load(screenshotUri);
            // Asks for a preview at 30% of the target size, shown until the full image arrives;
            // for a 120 pixel view that is about 36 pixels.
            request.thumbnail(0.3F);
            request.into(imageView);

            // Adaugarea imaginii la layout
            currentBinding = this.binding;
            Intrinsics.checkNotNull(currentBinding);
            // Views are appended in iteration order, so the strip shows screenshots in the same
            // order as screenshotUris.
            currentBinding.imagesLayout.addView((View) imageView);
        }
    }

}
