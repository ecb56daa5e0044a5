/*
 * Handles clicks on the settings screen, with one instance per control chosen by an integer action
 * code fixed at construction. Each branch of onClick first logs an analytics event through the
 * hosting MainActivity when an activity is attached. It then does its own work: saving switch
 * states, navigating, opening external pages or dismissing the rating dialog that
 * RateUsDialogAction stores in the fragment. Action 7, which RateUsDialogAction passes for the
 * not-now text, and any other unlisted code both go to the default branch.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.SettingFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import androidx.navigation.fragment.NavHostFragment;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;

import kotlin.collections.CollectionsKt;

import kotlin.sequences.SequencesKt;

import databinding.SettingFragmentBinding;

public final class SettingClickListener implements View.OnClickListener {
    /**
     * Codes are 0 for the switches, 1 for the language screen, 2 for back, 3 for feedback, 4 for
     * share, 5 for the privacy policy and 6 for more apps; any other value dismisses the dialog.
     */
    public final int action;
    public final SettingFragment fragment;

    /**
     * Every case, including the default, stores the same fragment, so the switch changes nothing
     * about the built object beyond the stored code.
     */
    public SettingClickListener(SettingFragment settingFragment, int action) {
        this.action = action;
        switch (action) {
            case 1:
                this.fragment = settingFragment;
                return;
            case 2:
                this.fragment = settingFragment;
                return;
            case 3:
                this.fragment = settingFragment;
                return;
            case 4:
                this.fragment = settingFragment;
                return;
            case 5:
                this.fragment = settingFragment;
                return;
            case 6:
                this.fragment = settingFragment;
                return;
            case 7:
                this.fragment = settingFragment;
                return;
            default:
                this.fragment = settingFragment;
                return;
        }
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        // atSettings serves as a flag in case 3, and destinationId is only filled in case 2.
        int atSettings = 0;
        Integer destinationId = null;
        switch (action) {
            case 0: {
                SettingFragment settingFragment = this.fragment;
                // Throws if the listener was built with a null fragment; every branch repeats this
                // check before using it.
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");

                FragmentActivity activity = settingFragment.getActivity();
                if (activity != null) {
                    ((MainActivity) activity).logFirebaseEvent("settingfragment_switchbtn2");
                }
                // Settings persist in the private "Musicplayer" preferences. apply updates them in
                // memory at once and writes to disk in the background.
                SharedPreferences sharedPreferences = settingFragment.requireContext().getSharedPreferences("Musicplayer", Context.MODE_PRIVATE);
                SettingFragmentBinding binding = settingFragment.binding;
                // The binding is required, so a null binding, as after the view is destroyed,
                // makes checkNotNull throw out of the click handler.
                Intrinsics.checkNotNull(binding);
                boolean isChecked = binding.animationSwitch.isChecked();
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putBoolean("Animation", isChecked);
                edit.apply();
                SettingFragmentBinding currentBinding = settingFragment.binding;
                Intrinsics.checkNotNull(currentBinding);
                // Each click writes both the animation preference and the option switch's state to
                // the value store, whichever control was tapped.
                if (currentBinding.optionSwitch.isChecked()) {
                    settingFragment.getValueStore().setEnabled(true);
                    return;
                } else {
                    settingFragment.getValueStore().setEnabled(false);
                    return;
                }
            }
            case 1: {
                SettingFragment settingFragment = this.fragment;
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                FragmentActivity activity = settingFragment.getActivity();
                if (activity != null) {
                    ((MainActivity) activity).logFirebaseEvent("settingfragment_txtlang");
                }
                // Goes to the language screen by destination id rather than through an action.
                NavHostFragment.findNavController(settingFragment).navigate(R.id.languageFragment, null);
                return;
            }
            case 2: {
                SettingFragment settingFragment = this.fragment;
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                FragmentActivity activity = settingFragment.getActivity();
                if (activity != null) {
                    ((MainActivity) activity).logFirebaseEvent("settingfragment_btnback");
                }
                // The back stack is reversed so the newest entry comes first, and that first
                // entry, the current screen, is skipped before the search below.
                Iterator stackIterator = CollectionsKt.reversed(NavHostFragment.findNavController(settingFragment).getBackStack()).iterator();
                if (stackIterator.hasNext()) {
                    stackIterator.next();
                }
                Iterator entries = SequencesKt.asSequence(stackIterator).iterator();
                // first entry below the current one that is not a nested graph
                Object entry = null;
                while (true) {
                    if (!entries.hasNext()) {
                        break;
                    }
                    Object next = entries.next();
                    if (!(((NavBackStackEntry) next).getDestination() instanceof NavGraph)) {
                        entry = next;
                        break;
                    }
                }
                NavBackStackEntry navBackStackEntry = (NavBackStackEntry) entry;
                // destinationId stays null when no plain destination lies below the current one.
                if (navBackStackEntry != null) {
                    NavDestination navDestination = navBackStackEntry.getDestination();
                    if (navDestination != null) {
                        destinationId = navDestination.getId();
                    }
                }
                if ((destinationId == null || destinationId.intValue() != R.id.playlistFragment)
                        && (destinationId == null || destinationId.intValue() != R.id.mymusic)
                        && (destinationId == null || destinationId.intValue() != R.id.favrtSongs)
                        && (destinationId == null || destinationId.intValue() != R.id.libraryFragment)) {
                    NavHostFragment.findNavController(settingFragment).popBackStack();
                    return;
                } else {
                    NavHostFragment.findNavController(settingFragment).popBackStack();
                    return;
                }
            }
            case 3: {
                SettingFragment settingFragment = this.fragment;
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                FragmentActivity activity = settingFragment.getActivity();
                if (activity != null) {
                    ((MainActivity) activity).logFirebaseEvent("settingfragment_feedback");
                }
                NavDestination currentDestination = NavHostFragment.findNavController(settingFragment).getCurrentDestination();
                // Navigation happens only from the settings destination. A repeated tap after the
                // move finds a different destination and does nothing, and the action id is never
                // tried where it may not be defined.
                if (currentDestination != null && currentDestination.getId() == R.id.settingFragment) {
                    atSettings = 1;
                }
                if (atSettings != 0) {
                    NavHostFragment.findNavController(settingFragment).navigate(R.id.action_settingFragment_to_userFeedbackFragment, null);
                    return;
                }
                return;
            }
            case 4: {
                SettingFragment settingFragment = this.fragment;
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                FragmentActivity activity = settingFragment.getActivity();
                if (activity != null) {
                    ((MainActivity) activity).logFirebaseEvent("settingfragment_share");
                }
                // Builds a plain-text share message naming the app, with a store link built from
                // the package name. If no activity can take it, or anything else throws, the click
                // is dropped.
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.SEND");
                    String appName = settingFragment.getString(R.string.app_name);
                    StringBuilder text = new StringBuilder().append("I've been using ").append(appName).append(" for Music Play. Check out app at:https://play.google.com/store/apps/details?id=");
                    text.append(settingFragment.requireActivity().getPackageName());
                    intent.putExtra("android.intent.extra.TEXT", text.toString());
                    intent.setType("text/plain");
                    settingFragment.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    return;
                }
            }
            case 5: {
                SettingFragment settingFragment = this.fragment;
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                FragmentActivity activity = settingFragment.getActivity();
                if (activity != null) {
                    ((MainActivity) activity).logFirebaseEvent("settingfragment_privacypolicy");
                }
                try {
                    // Opens the privacy policy page through a VIEW intent; a failure such as no
                    // handling app is only logged.
                    settingFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://docs.example/privacy-policy")));
                    return;
                } catch (Exception unused) {
                    Log.i("TAG", "error");
                    return;
                }
            }
            case 6: {
                SettingFragment settingFragment = this.fragment;
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                FragmentActivity activity = settingFragment.getActivity();
                if (activity != null) {
                    ((MainActivity) activity).logFirebaseEvent("settingfragment_moreapp");
                }
                try {
                    // Opens the developer's store listing; a failure, such as no app handling the
                    // link, is logged and dropped.
                    settingFragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio")));
                    return;
                } catch (Exception unused) {
                    Log.i("TAG", "error");
                    return;
                }
            }
            default: {
                SettingFragment settingFragment = this.fragment;
                Intrinsics.checkNotNullParameter(settingFragment, "this$0");
                FragmentActivity activity = settingFragment.getActivity();
                if (activity != null) {
                    ((MainActivity) activity).logFirebaseEvent("settingfragment_notnow");
                }
                // The dialog field is null until RateUsDialogAction creates it, so before that the
                // tap only logs.
                Dialog dialog = settingFragment.dialog;
                if (dialog != null) {
                    dialog.dismiss();
                    return;
                }
                return;
            }
        }
    }
}
