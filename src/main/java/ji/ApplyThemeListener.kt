package ji

import android.content.Context
import android.view.View
import androidx.navigation.fragment.findNavController
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.ThemesFragment

/**
 * Apply on the themes screen: the page shown is saved as "theme", with "ThemeType" 0 for a colour
 * and 1 for a skin, applied to the app, and the screen closes.
 */
class ApplyThemeListener(val fragment: ThemesFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = fragment.activity as? MainActivity ?: return
        val binding = fragment.binding!!
        val position = binding.themesViewpager.currentItem
        // ThemeType follows the selected tab: 0 while the colour tab is selected, otherwise 1 for
        // skins.
        activity.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE).edit()
            .putInt("theme", position)
            .putInt("ThemeType", if (binding.colorThemes.isSelected) 0 else 1)
            .apply()
        activity.applyTheme(position)
        // popBackStack bypasses ThemeBackCallback, so the preview is not reverted and the newly
        // saved theme stays.
        fragment.findNavController().popBackStack()
    }
}
