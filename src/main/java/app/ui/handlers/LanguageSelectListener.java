/*
 * Handles a dialog button click for one language position. It logs an event through the activity,
 * maps the adapter's entry at that position to its index in the fragment's full language list,
 * saves the index under "checkLanguage" and recreates the activity when the language screen is the
 * current navigation destination.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import app.adapters.LanguageAdapter;

import kotlin.jvm.internal.Intrinsics;

import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.LanguageFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import androidx.navigation.fragment.NavHostFragment;

import androidx.navigation.NavDestination;

import java.util.ArrayList;

public final class LanguageSelectListener implements DialogInterface.OnClickListener {
   public final LanguageFragment fragment;
   public final int position;

   public LanguageSelectListener(LanguageFragment fragment, int position) {
      this.fragment = fragment;
      this.position = position;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      LanguageFragment fragment = this.fragment;
      // The position captured at construction is used; the which argument is ignored.
      int position = this.position;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      FragmentActivity activity = fragment.getActivity();
      // The activity is assumed to be a MainActivity; any other activity type fails the cast.
      if (activity != null) {
         ((MainActivity)activity).logFirebaseEvent("btn_allow_language_change_clicked");
      }

      ArrayList<String> allLanguages = fragment.allLanguages;
      LanguageAdapter adapter = fragment.languageAdapter;
      if (adapter != null) {
         String language = adapter.languages.get(position);
         // Example: adapter ["French", "English"] and full list ["English", "French"] with
         // position 0 give "French" and save index 1; a language absent from the full list saves
         // -1.
         int index = allLanguages.indexOf(language);
         fragment.savevalue.putInt("checkLanguage", index);
         NavDestination destination = NavHostFragment.findNavController(fragment).getCurrentDestination();
         boolean onLanguageScreen;
         // Outside the language screen the index is saved but the activity is not recreated.
         if (destination != null && destination.getId() == R.id.languageFragment) {
            onLanguageScreen = true;
         } else {
            onLanguageScreen = false;
         }

         // Restart the activity so the new language is applied
         if (onLanguageScreen) {
            Activity current = fragment.getActivity();
            if (current != null) {
               current.recreate();
            }
         }

      } else {
         // An adapter that was never set raises Kotlin's uninitialized-property exception here.
         Intrinsics.throwUninitializedPropertyAccessException("languageAdapter");
         throw null;
      }
   }
}
