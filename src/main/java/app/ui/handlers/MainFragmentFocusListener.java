/*
 * Focus handler for the main fragment's search results. Gaining focus hides the results list,
 * blanks the status text, installs a vertical layout and a new SearchAdapter wired to
 * MainItemClickListener, then starts ChangeSearchListJob to refill it. Losing focus only hides the
 * list.
 */
package app.ui.handlers;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SearchAdapter;
import com.mp.musicplayer.ui.fragments.MainFragment;
import kotlin.jvm.internal.Intrinsics;

public final class MainFragmentFocusListener implements android.view.View.OnFocusChangeListener {
   
   public final MainFragment fragment;
   
   public MainFragmentFocusListener(MainFragment fragment){
       this.fragment = fragment;
   }
   
   @Override
   public final void onFocusChange(android.view.View it, boolean hasFocus) {
      MainFragment fragment = this.fragment;
      Intrinsics.checkNotNullParameter(fragment, "this$0");
      if (hasFocus) {
          // Reset the list with a fresh adapter before the loader fills it.
          fragment.getBinding().searchRecyclerView.setVisibility(View.GONE);
          fragment.getBinding().searchStatusText.setText(" ");
          fragment.getBinding().searchRecyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext(), RecyclerView.VERTICAL, false));
          MainItemClickListener itemListener = new MainItemClickListener(fragment);
          // Stored on the fragment before being set on the list, so getDataStore returns the same
          // instance the list shows.
          fragment.setDataStore(new SearchAdapter(itemListener));
          fragment.getBinding().searchRecyclerView.setAdapter(fragment.getDataStore());
          RecyclerView.Adapter adapter = fragment.getDataStore();
          if (adapter != null) {
              adapter.notifyDataSetChanged();
          }
          // A new job starts on every focus gain, so repeated focus changes each launch one.
          new ChangeSearchListJob(fragment).start();
      } else {
          fragment.getBinding().searchRecyclerView.setVisibility(View.GONE);
      }
   }
}
