package transitions

import android.view.View
import androidx.navigation.fragment.FragmentNavigatorExtras

/** The views that move into the next screen, each under its transition name. */
fun sharedElementExtras(vararg sharedElements: Pair<View, String>) = FragmentNavigatorExtras(*sharedElements)
