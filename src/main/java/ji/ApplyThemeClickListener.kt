package ji

import android.content.Context
import android.view.View
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.WelcomeThemesFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R

/**
 * Apply on the welcome themes: the theme shown is saved as "theme" with "ThemeType" 1 (the welcome
 * themes are the first skins), applied to the app, and the main screen opens.
 */
class ApplyThemeClickListener(val kind: Int, val fragment: WelcomeThemesFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // Without a MainActivity nothing is saved, nothing is applied and nothing is navigated.
        val activity = fragment.activity as? MainActivity ?: return
        val position = fragment.binding!!.themesViewpager.currentItem
        // The choice is saved before it is applied and before navigating, so it is stored whatever
        // those steps do.
        activity.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE).edit()
            .putInt("theme", position)
            .putInt("ThemeType", 1)
            .apply()
        activity.applyTheme(position)
        // Popping welcomeThemesFragment inclusively keeps it off the back stack, so back from the
        // main screen does not return to it.
        fragment.findNavController().navigate(
            R.id.mainFragment, null, NavOptions.Builder().setPopUpTo(R.id.welcomeThemesFragment, true).build()
        )
    }
}
