package navoptions

import androidx.navigation.NavOptions
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity

/** The screens' slide-in navigation (MainActivity's companion builds it). */
fun MainActivity.Companion.buildNavOptions(): NavOptions = NavOptions.Builder()
    .setEnterAnim(R.anim.slide_in_from_right)
    .setExitAnim(R.anim.slide_out_to_left)
    .build()
