/*
 * Gives typed access to the equalizer screen's views: nine vertical sliders, each inside a
 * numbered wrapper, nine text labels, two AnalogController knobs each with its own switch, a
 * master switch and a presets list. Unlike most bindings here it only offers bind, so the fragment
 * inflates the layout and passes its view in. Every lookup runs in the constructor, and an id
 * missing from the layout fails construction there. The binding links none of the sliders, labels
 * or knobs to one another; any pairing by number is left to the code that uses it.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.databinding

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.mp.musicplayer.ui.custom.AnalogController
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The older version's equalizer (R.layout.fragment_equalizer): nine band sliders, two knobs, presets. */
class FragmentEqualizerBinding private constructor(val root: View) {
    val blurView: View = root.findViewById(R.id.blurView)
    val blurViewController: View = root.findViewById(R.id.blurViewController)
    /**
     * Layout ids in snake case, such as btn_back, equalizer_switch and modes_rv, are exposed under
     * camel-case property names.
     */
    val btnBack: View = root.findViewById(R.id.btn_back)
    /**
     * Both knobs are AnalogController views from the com.mp.musicplayer package, so their API is
     * that class's, not a standard widget's.
     */
    val controller3d: AnalogController = root.findViewById(R.id.controller3d)
    val controllerBass: AnalogController = root.findViewById(R.id.controllerBass)
    /**
     * Typed as CompoundButton, so the layout may use any checkable button subclass, such as a
     * Switch or CheckBox, and callers still get isChecked and change listeners.
     */
    val equalizerSwitch: CompoundButton = root.findViewById(R.id.equalizer_switch)
    val switch3d: CompoundButton = root.findViewById(R.id.switch3d)
    val switchBass: CompoundButton = root.findViewById(R.id.switchBass)
    /**
     * seekBar1 to seekBar9 are VerticalSeekBar widgets from the h6ah4i library, whose values are
     * set and read through that class.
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
    val tv63: TextView = root.findViewById(R.id.tv63)
    val tv125: TextView = root.findViewById(R.id.tv125)
    val tv250: TextView = root.findViewById(R.id.tv250)
    val tv500: TextView = root.findViewById(R.id.tv500)
    val tv1k: TextView = root.findViewById(R.id.tv1k)
    val tv2k: TextView = root.findViewById(R.id.tv2k)
    val tv4k: TextView = root.findViewById(R.id.tv4k)
    val tv8k: TextView = root.findViewById(R.id.tv8k)
    val tv16k: TextView = root.findViewById(R.id.tv16k)
    /**
     * The wrappers are typed as plain View, so callers can show, hide or lay them out but reach
     * their slider only through the seekBar fields.
     */
    val verticalSeekBarWrapper1: View = root.findViewById(R.id.verticalSeekBarWrapper1)
    val verticalSeekBarWrapper2: View = root.findViewById(R.id.verticalSeekBarWrapper2)
    val verticalSeekBarWrapper3: View = root.findViewById(R.id.verticalSeekBarWrapper3)
    val verticalSeekBarWrapper4: View = root.findViewById(R.id.verticalSeekBarWrapper4)
    val verticalSeekBarWrapper5: View = root.findViewById(R.id.verticalSeekBarWrapper5)
    val verticalSeekBarWrapper6: View = root.findViewById(R.id.verticalSeekBarWrapper6)
    val verticalSeekBarWrapper7: View = root.findViewById(R.id.verticalSeekBarWrapper7)
    val verticalSeekBarWrapper8: View = root.findViewById(R.id.verticalSeekBarWrapper8)
    val verticalSeekBarWrapper9: View = root.findViewById(R.id.verticalSeekBarWrapper9)
    /**
     * The binding sets no adapter or layout manager on this list; whoever uses the binding must
     * supply both.
     */
    val modesRv: RecyclerView = root.findViewById(R.id.modes_rv)

    companion object {
        // Does not inflate anything: view must already be fragment_equalizer's root or contain all
        // these ids, since findViewById searches view and its descendants.
        fun bind(view: View) = FragmentEqualizerBinding(view)
    }
}
