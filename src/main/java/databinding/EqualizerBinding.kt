/*
 * Gives typed access to the equalizer layout's views. The companion inflate call inflates the
 * layout and hands its top view to the private constructor. The property initializers then look up
 * each id once, in declaration order, and keep the result, so later reads do not search the tree
 * again. The nine seek bars, the nine wrappers and the nine labels from tv63 to tv16k are separate
 * numbered properties, not arrays, so code that works on bands by index has to map each index to
 * its property.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mp.musicplayer.ui.custom.AnalogController
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.custom.VerticalSeekBar
import com.pelnotra.mp3playerfree.audioplayerapp.custom.VerticalSeekBarWrapper

/** The current app's equalizer screen's binding (R.layout.equalizer). */
class EqualizerBinding private constructor(val root: View) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    val ivBackArrow: View = root.findViewById(R.id.ivBackArrow)
    val switchEqualizer: CompoundButton = root.findViewById(R.id.switchEqualizer)
    val switchBassBoost: CompoundButton = root.findViewById(R.id.switchBassBoost)
    val switchSurroundSound: CompoundButton = root.findViewById(R.id.switchSurroundSound)
    /**
     * controllerBass and controller3d are typed AnalogController, so that class's own methods can
     * be called on them without a cast.
     */
    val controllerBass: AnalogController = root.findViewById(R.id.controllerBass)
    val controller3d: AnalogController = root.findViewById(R.id.controller3d)
    val rvEqualizerModes: RecyclerView = root.findViewById(R.id.rvEqualizerModes)
    /**
     * dataGroup and noEqualizerGroup are stored as plain View, so only View members such as
     * visibility are reachable on them without a cast.
     */
    val dataGroup: View = root.findViewById(R.id.dataGroup)
    val noEqualizerGroup: View = root.findViewById(R.id.noEqualizerGroup)
    /**
     * seekBar1 to seekBar9 share the VerticalSeekBar type, so a mixed-up index compiles silently;
     * the number in each name is the only link to its same-numbered wrapper and label.
     */
    val seekBar1: VerticalSeekBar = root.findViewById(R.id.seekBar1)
    val seekBar2: VerticalSeekBar = root.findViewById(R.id.seekBar2)
    val seekBar3: VerticalSeekBar = root.findViewById(R.id.seekBar3)
    val seekBar4: VerticalSeekBar = root.findViewById(R.id.seekBar4)
    val seekBar5: VerticalSeekBar = root.findViewById(R.id.seekBar5)
    val seekBar6: VerticalSeekBar = root.findViewById(R.id.seekBar6)
    val seekBar7: VerticalSeekBar = root.findViewById(R.id.seekBar7)
    val seekBar8: VerticalSeekBar = root.findViewById(R.id.seekBar8)
    val seekBar9: VerticalSeekBar = root.findViewById(R.id.seekBar9)
    val verticalSeekBarWrapper1: VerticalSeekBarWrapper = root.findViewById(R.id.verticalSeekBarWrapper1)
    val verticalSeekBarWrapper2: VerticalSeekBarWrapper = root.findViewById(R.id.verticalSeekBarWrapper2)
    val verticalSeekBarWrapper3: VerticalSeekBarWrapper = root.findViewById(R.id.verticalSeekBarWrapper3)
    val verticalSeekBarWrapper4: VerticalSeekBarWrapper = root.findViewById(R.id.verticalSeekBarWrapper4)
    val verticalSeekBarWrapper5: VerticalSeekBarWrapper = root.findViewById(R.id.verticalSeekBarWrapper5)
    val verticalSeekBarWrapper6: VerticalSeekBarWrapper = root.findViewById(R.id.verticalSeekBarWrapper6)
    val verticalSeekBarWrapper7: VerticalSeekBarWrapper = root.findViewById(R.id.verticalSeekBarWrapper7)
    val verticalSeekBarWrapper8: VerticalSeekBarWrapper = root.findViewById(R.id.verticalSeekBarWrapper8)
    val verticalSeekBarWrapper9: VerticalSeekBarWrapper = root.findViewById(R.id.verticalSeekBarWrapper9)
    val tv63: TextView = root.findViewById(R.id.tv63)
    val tv125: TextView = root.findViewById(R.id.tv125)
    val tv250: TextView = root.findViewById(R.id.tv250)
    val tv500: TextView = root.findViewById(R.id.tv500)
    val tv1k: TextView = root.findViewById(R.id.tv1k)
    val tv2k: TextView = root.findViewById(R.id.tv2k)
    val tv4k: TextView = root.findViewById(R.id.tv4k)
    val tv8k: TextView = root.findViewById(R.id.tv8k)
    val tv16k: TextView = root.findViewById(R.id.tv16k)

    companion object {
        // With a non-null parent and attachToParent true, LayoutInflater returns parent itself, so
        // root becomes parent and every lookup above searches parent's whole subtree, not only
        // this layout. With parent null, the flag has no effect and the top view's layout
        // attributes get no parent to apply to.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            EqualizerBinding(inflater.inflate(R.layout.equalizer, parent, attachToParent))
    }
}
