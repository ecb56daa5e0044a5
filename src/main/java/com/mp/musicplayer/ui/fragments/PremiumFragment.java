/*
 * Builds the premium upsell screen. onCreateView inflates the layout and looks up each required
 * child view by id. If every one is present, it wraps them in a FragmentPremiumBinding stored on
 * the fragment. Through that binding it wires the back and go-pro controls to PremiumClickListener
 * instances, fills the price label from shared AppConfig state and logs a creation event through
 * the hosting MainActivity. If any required view is absent it throws instead of returning a partly
 * bound screen.
 */
package com.mp.musicplayer.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBindings;

import app.databinding.FragmentPremiumBinding;
import com.google.android.material.card.MaterialCardView;
import com.mp.musicplayer.ui.MainActivity;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import config.AppConfig;
import app.ui.handlers.PremiumClickListener;
import kotlin.jvm.internal.Intrinsics;

/**
 * The binding is its only state, and all setup happens in onCreateView, so each recreated view
 * gets freshly attached listeners and a freshly read price text.
 */
public final class PremiumFragment extends Fragment {
    /**
     * Set in onCreateView once every view lookup succeeds, and null before the first successful
     * call; later reads go through the checkNotNull guards.
     */
    public FragmentPremiumBinding binding;

    /**
     * Runs the lookups as a fixed chain of nested null checks, each first storing in i the id it
     * is about to look up, so the failure path after the chain can name the missing view. Example:
     * if aa, back and bottom_lay are found but clone is not, i is left holding the clone id and
     * the thrown message names that resource. Only the innermost branch returns.
     */
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null inflater fails here with an error naming the parameter instead of failing later
        // inside inflate.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        View inflate = inflater.inflate(com.pelnotra.mp3playerfree.audioplayerapp.R.layout.fragment_premium_mp, container, false);
        int i = R.id.aa;
        // findChildViewById searches the inflated tree for this id; a null result means the layout
        // has no such view.
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.aa);
        // Each nested if continues only when the previous view exists, so a null at any level
        // skips straight to the throw after the whole chain.
        if (linearLayout != null) {
            i = R.id.back;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.back);
            if (imageView != null) {
                i = R.id.bottom_lay;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.bottom_lay);
                if (constraintLayout != null) {
                    i = R.id.clone;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.clone);
                    if (imageView2 != null) {
                        i = R.id.go_Pro;
                        ConstraintLayout constraintLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.go_Pro);
                        if (constraintLayout2 != null) {
                            i = R.id.header;
                            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.header);
                            if (textView != null) {
                                i = R.id.imageView4;
                                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.imageView4);
                                if (imageView3 != null) {
                                    i = R.id.life_time;
                                    MaterialCardView materialCardView = (MaterialCardView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.life_time);
                                    if (materialCardView != null) {
                                        i = R.id.light_mode;
                                        TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.light_mode);
                                        if (textView2 != null) {
                                            i = R.id.main;
                                            ConstraintLayout constraintLayout3 = (ConstraintLayout) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.main);
                                            if (constraintLayout3 != null) {
                                                i = R.id.no_ads;
                                                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.no_ads);
                                                if (textView3 != null) {
                                                    i = R.id.pre_theme;
                                                    TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.pre_theme);
                                                    if (textView4 != null) {
                                                        i = R.id.price;
                                                        TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.price);
                                                        if (textView5 != null) {
                                                            i = R.id.seemless;
                                                            TextView textView6 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.seemless);
                                                            if (textView6 != null) {
                                                                i = R.id.textView3;
                                                                TextView textView7 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.textView3);
                                                                if (textView7 != null) {
                                                                    i = R.id.txt_1;
                                                                    TextView textView8 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.txt_1);
                                                                    if (textView8 != null) {
                                                                        i = R.id.txt_2;
                                                                        TextView textView9 = (TextView) ViewBindings.findChildViewById(inflate, com.pelnotra.mp3playerfree.audioplayerapp.R.id.txt_2);
                                                                        if (textView9 != null) {
                                                                            // Every argument is known to be non-null here. The
                                                                            // inflated root is cast to ConstraintLayout, so the
                                                                            // layout's top element must be one.
                                                                            FragmentPremiumBinding premiumFragmentBinding = new FragmentPremiumBinding((ConstraintLayout) inflate, linearLayout, imageView, constraintLayout, imageView2, constraintLayout2, textView, imageView3, materialCardView, textView2, constraintLayout3, textView3, textView4, textView5, textView6, textView7, textView8, textView9);
                                                                            this.binding = premiumFragmentBinding;
                                                                            // Cannot fail, since the binding was just created.
                                                                            // The PremiumClickListener tag, 0 for the back image
                                                                            // and 1 for the go-pro area, picks which action the
                                                                            // shared listener class performs for this fragment.
                                                                            Intrinsics.checkNotNull(premiumFragmentBinding);
                                                                            ((ImageView) premiumFragmentBinding.back).setOnClickListener(new PremiumClickListener(this, 0));
                                                                            FragmentPremiumBinding premiumFragmentBinding2 = this.binding;
                                                                            Intrinsics.checkNotNull(premiumFragmentBinding2);
                                                                            ((ConstraintLayout) premiumFragmentBinding2.goPro).setOnClickListener(new PremiumClickListener(this, 1));
                                                                            // The price label gets whatever AppConfig.statusText
                                                                            // holds at view creation; a later change to that
                                                                            // static field is not shown until the view is
                                                                            // rebuilt.
                                                                            FragmentPremiumBinding premiumFragmentBinding3 = this.binding;
                                                                            Intrinsics.checkNotNull(premiumFragmentBinding3);
                                                                            ((TextView) premiumFragmentBinding3.price).setText(AppConfig.statusText);
                                                                            // getActivity is null when the fragment is detached,
                                                                            // and then the analytics event is skipped. Otherwise
                                                                            // the host is cast to MainActivity, so this fragment
                                                                            // must live in that activity or a ClassCastException
                                                                            // follows.
                                                                            FragmentActivity activity = getActivity();
                                                                            if (activity != null) {
                                                                                ((MainActivity) activity).logFirebaseEvent("premiumfragment_oncreate");
                                                                            }
                                                                            FragmentPremiumBinding premiumFragmentBinding4 = this.binding;
                                                                            Intrinsics.checkNotNull(premiumFragmentBinding4);
                                                                            // The returned root is the same view inflated at the
                                                                            // start, now reached through the binding.
                                                                            ConstraintLayout root = (ConstraintLayout) premiumFragmentBinding4.root;
                                                                            Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                                                                            return root;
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
}
