/*
 * Drives the main fragment's search from the search field: each change shows the results list and
 * searches for the text when it is non-empty, and hides the list and searches with "" when it is
 * empty.
 */
package app.ui.handlers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;


import com.mp.musicplayer.ui.fragments.MainFragment;

public final class SearchTextWatcher implements TextWatcher {
   public final MainFragment fragment;

   public SearchTextWatcher(MainFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void afterTextChanged(Editable editable) {
   }

   @Override
   public void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence text, int start, int before, int count) {
      String query = String.valueOf(text);
      boolean hasQuery;
      // Any character counts, so a single space still shows results and searches for " ".
      if (query.length() > 0) {
         hasQuery = true;
      } else {
         hasQuery = false;
      }

      if (hasQuery) {
         this.fragment.getBinding().searchRecyclerView.setVisibility(View.VISIBLE);
         this.fragment.searchSongs(query);
      } else {
         this.fragment.getBinding().searchRecyclerView.setVisibility(View.GONE);
         this.fragment.searchSongs("");
      }

   }
}
