/*
 * Back-press handler for the main screen, enabled from creation. A press first closes visible
 * search results; otherwise it closes the search bar if shown, then either returns to page 0 or,
 * already on page 0, needs a second press within two seconds before stopping the music service and
 * ending the process.
 */
package app.ui.handlers;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.mp.musicplayer.mediasession.exoplayer.MusicService;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.MainFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import ads.core.LayoutTopBarWrapperBinding;
import ads.core.SortDialogBinding;

import kotlin.jvm.internal.Intrinsics;

import state.AppState;

public final class MainSearchBackCallback extends OnBackPressedCallback {
   public final MainFragment fragment;

   public MainSearchBackCallback(MainFragment fragment) {
      super(true);
      this.fragment = fragment;
   }

   @Override
   public void handleOnBackPressed() {
      MainFragment fragment = this.fragment;
      // Closing the results restores the top bar and empties the search field, and this press does
      // nothing more.
      if (fragment.getBinding().searchRecyclerView.getVisibility() == View.VISIBLE) {
         fragment.getBinding().searchRecyclerView.setVisibility(View.GONE);
         fragment.getBinding().searchStatusText.setText(" ");
         fragment.getBinding().layoutTopBar.searchText.setText((CharSequence)null);
         fragment.getBinding().layoutTopBar.searchText.setVisibility(View.VISIBLE);
         fragment.getBinding().layoutTopBar.clearButton.setVisibility(View.VISIBLE);
         fragment.getBinding().layoutTopBar.topBarContainer.setVisibility(View.VISIBLE);
      } else {
         ConstraintLayout searchBar = fragment.getBinding().layoutTopBar.searchBar;
         Intrinsics.checkNotNullExpressionValue(searchBar, "binding.layoutTopBar.SearchBar");
         if (searchBar.getVisibility() == View.VISIBLE) {
            // The back button's own click handling closes the search bar; the page handling below
            // still runs in the same press.
            fragment.getBinding().layoutTopBar.btnBack.performClick();
         }

         MutableLiveData<Integer> pageState = AppState.currentPage;
         Integer page = pageState.getValue();
         // A null page takes the else branch, which sets the page to 0.
         if (page != null && page == 0) {
            // isSearchFocused works as the pressed-once flag here: presses at 0 s and 1.5 s exit,
            // while presses at 0 s and 2.5 s show the toast twice because the delayed reset
            // cleared the flag.
            if (fragment.isSearchFocused) {
               FragmentActivity activity = fragment.getActivity();
               if (activity != null) {
                  ((MainActivity)activity).logFirebaseEvent("exit_app");
               }

               // The service is torn down by hand before System.exit(0) ends the process.
               MusicService.getInstance().onDestroy();
               System.exit(0);
               throw new RuntimeException("System.exit returned normally, while it was supposed to halt JVM.");
            } else {
               Toast.makeText(fragment.requireContext(), fragment.getString(R.string.tap_again_to_exist), Toast.LENGTH_LONG).show();
               fragment.isSearchFocused = true;
               (new Handler(Looper.getMainLooper())).postDelayed(() -> fragment.isSearchFocused = false, 2000L);
            }
         } else {
            // Not on the first page: go back to it
            fragment.updateBottomNavColors(0);
            // Coming back to page 0 restores the top bar's normal buttons and hides the search
            // bar.
            fragment.getBinding().layoutTopBar.clearButton.setVisibility(View.VISIBLE);
            fragment.getBinding().layoutTopBar.topBarContainer.setVisibility(View.VISIBLE);
            fragment.getBinding().layoutTopBar.actionsLayout.setVisibility(View.VISIBLE);
            fragment.getBinding().layoutTopBar.searchBar.setVisibility(View.GONE);
            pageState.setValue(0);
         }
      }

   }
}
