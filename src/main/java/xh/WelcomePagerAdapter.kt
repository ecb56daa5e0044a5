package xh

import android.content.Context
import com.mp.musicplayer.ui.MainActivity

/** The welcome screen's pages: one welcome theme each. */
class WelcomePagerAdapter(context: Context) : ThemePagerAdapter(context, MainActivity.welcomeThemeList)
