package ji

import android.view.View
import androidx.navigation.fragment.findNavController
import com.mp.musicplayer.ui.fragments.WelcomeFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** Shows welcome page [page]: its dot is marked, previous hides on the first page. */
fun showWelcomePage(fragment: WelcomeFragment, page: Int) {
    val binding = fragment.binding!!
    binding.myViewPager.currentItem = page
    // Exactly one dot is selected; a page above 4 leaves all five dots clear.
    listOf(binding.tab1, binding.tab2, binding.tab3, binding.tab4, binding.tab5).forEachIndexed { index, tab ->
        tab.isSelected = index == page
    }
    binding.previous.visibility = if (page == 0) View.GONE else View.VISIBLE
}

/** Leaves the welcome pages for the welcome themes. */
fun finishWelcome(fragment: WelcomeFragment) {
    // This navigates without popping, so back from the welcome themes returns to these pages.
    fragment.findNavController().navigate(R.id.welcomeThemesFragment)
}
