/*
 * Shows a bottom-sheet dialog that starts or stops the service's sleep timer, in one of three
 * modes: a set duration, after the current track, or after the queue. The start/stop button reads
 * the service's sleepTimerRunning value to choose its branch. It writes the service's timer, flags
 * and LiveData values. Two observers keep the views in step with the service: sleepTimerRemaining
 * drives the button's label and colour, and sleepTimerRunning enables or greys out the radio
 * buttons. The hour and minute wheels are filled with 0–23 and 0–59 at the end of onViewCreated.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import base.BaseDialogFragment
import bindings.DialogSleepTimerBinding
import b2.LoopViewListener
import ic.DebouncedClickListener
import colors.ColorHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import listeners.LoopScrollListener
import listeners.RadioCheckListener
import jk.FragmentNavController
import pc.AnalyticsLogger
import pc.PlayerManager
import timer.SleepCountDownTimer

class SleepTimerDialog : BaseDialogFragment() {


    /**
     * Non-null only between onCreateView and onDestroyView, so each binding!! below relies on
     * running inside that window.
     */
    private var binding: DialogSleepTimerBinding? = null
    private var timerMode: Int = DEFAULT_POSITION


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = DialogSleepTimerBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AnalyticsLogger.getInstance().onDialogDismissed()
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Expand the bottom sheet and skip its collapsed state
        BottomSheetBehavior.from(view.parent as View).apply { state = BottomSheetBehavior.STATE_EXPANDED }.skipCollapsed = true


        // Every control is wired only when the host is MainActivity; with any other host the
        // buttons get no listeners.
        if (activity != null && activity is MainActivity) {

            val b = binding!!
            b.btnStartStop.setOnClickListener(
                DebouncedClickListener(600L, null) {

                    // Stop is pressed
                    if (PlayerManager.musicService?.sleepTimerRunning?.value == true) {

                        AnalyticsLogger.logEvent("sleep_timer_dialog_stop_btn")

                        // After the reset, the radio buttons are refreshed so they can be enabled
                        // again; the dialog stays open because of the early return below.
                        PlayerManager.musicService?.resetPlaybackState()

                        updateRadioButtonStates()

                        return@DebouncedClickListener

                        // sleep timer is not running, start is pressed
                    } else {

                        AnalyticsLogger.logEvent("sleep_timer_dialog_start_btn")

                        // The wheel items are used as counts, for example 1 hour and 30 minutes
                        // gives 3600000 + 1800000 = 5400000 ms. The largest pick, 23 h 59 min, is
                        // 86340000, which fits in an Int before the toLong conversion.
                        if (b.rbTimer.isChecked) {
                            val hours = b.npHours.selectedItem * 3600000
                            val minutes = b.npMinutes.selectedItem * 60000
                            val stopTime: Long = (hours + minutes).toLong()
                            // The running flag and the first remaining value are set before the
                            // countdown starts, so the observers show Stop at once; the started
                            // timer is kept on the service so it can be cancelled later.
                            PlayerManager.musicService?.let { playerManager ->
                                playerManager.sleepTimerRunning.value = true
                                playerManager.sleepTimerRemaining.value = stopTime
                                val timer = SleepCountDownTimer(stopTime, playerManager)
                                playerManager.sleepTimer = timer.start()
                            }
                        } else if (b.rbAfterTrack.isChecked) {

                            // The two stop flags are exclusive: each mode sets its own flag and
                            // clears the other one.
                            PlayerManager.musicService?.stopAfterTrack = true
                            PlayerManager.musicService?.stopAfterQueue = false

                        } else if (b.rbAfterQueue.isChecked) {
                            PlayerManager.musicService?.stopAfterTrack = false
                            PlayerManager.musicService?.stopAfterQueue = true

                        }

                        // This runs for every start, including when no radio button is checked,
                        // and then the dialog closes.
                        PlayerManager.setSleepTimerEnabled(true)
                        FragmentNavController.findNavController(this)?.popBackStack()
                        updateRadioButtonStates()
                    }


                }
            )
            // Each option gets its own index, 0, 1 or 2, which RadioCheckListener receives
            // together with the binding.
            b.rbTimer.setOnCheckedChangeListener(RadioCheckListener(b, 0))
            b.rbAfterTrack.setOnCheckedChangeListener(RadioCheckListener(b, 1))
            b.rbAfterQueue.setOnCheckedChangeListener(RadioCheckListener(b, 2))
        }

        val hostActivity = activity
        if (hostActivity != null && hostActivity is MainActivity) {
            val b = binding!!

            // These assignments run after the check listeners above are attached, so restoring a
            // saved mode also goes through RadioCheckListener.
            b.rbAfterTrack.isChecked = PlayerManager.musicService?.stopAfterTrack ?: false
            b.rbAfterQueue.isChecked = PlayerManager.musicService?.stopAfterQueue ?: false

            updateRadioButtonStates()

            // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. A positive
            // value shows the remaining time and Stop, for example "formatted time | Stop" in red;
            // zero or less returns the button to Start in the primary colour.
            PlayerManager.musicService?.sleepTimerRemaining?.observe(viewLifecycleOwner, Observer { aLong ->
                if (aLong > 0) {
                    b.btnStartStop.text =
                        FormatHelper.formatDuration(aLong) + " | " +
                                hostActivity.resources.getString(R.string.stop)
                    b.btnStartStop.backgroundTintList = ColorHelper.getColorStateList(
                        R.color.redAlertColor,
                        hostActivity
                    )
                } else {
                    b.btnStartStop.text = hostActivity.resources
                            .getString(R.string.start)
                    b.btnStartStop.backgroundTintList = ColorHelper.getColorStateList(
                        R.color.primaryColor,
                        hostActivity
                    )
                    // When the countdown reaches zero, the radio buttons are refreshed so a new
                    // mode can be chosen.
                    updateRadioButtonStates()
                }
            })
        }


        // The lists hold the numbers in order from 0, so an item's position matches its value.
        val hoursStr = mutableListOf<String>()
        for (i in 0..23) {

            hoursStr.add(i.toString())
        }

        val minutesStr = mutableListOf<String>()
        for (i in 0..59) {

            minutesStr.add(i.toString())
        }

        val b = binding!!
        // set listener for change event
        b.npHours.setListener(LoopViewListener(19))
        b.npMinutes.setListener(LoopViewListener(20))

        // set item scroll listeners
        b.npHours.setOnItemScrollListener(LoopScrollListener(this, 0))

        b.npMinutes.setOnItemScrollListener(LoopScrollListener(this, 1))

        // Items must be set before the start positions are chosen. Hours start on "0" and minutes
        // on "1", so the default duration is one minute.
        b.npHours.setItems(hoursStr)
        b.npMinutes.setItems(minutesStr)
        b.npHours.setInitPosition(0)
        b.npMinutes.setInitPosition(1)

    }

    /**
     * Binds the radio buttons and the start/stop button to sleepTimerRunning. While it is true,
     * all three options are disabled and greyed and the button shows Stop in red; otherwise they
     * are enabled with white tint and the button shows Start.
     */
    private fun updateRadioButtonStates() {
        val hostActivity = activity
        if (hostActivity != null && hostActivity is MainActivity) {
            val b = binding!!
            PlayerManager.musicService?.let { pm ->
                pm.sleepTimerRunning?.observe(viewLifecycleOwner, Observer { running ->

                    if (running == true) {
                        b.rbTimer.isEnabled = false
                        b.rbAfterTrack.isEnabled = false
                        b.rbAfterQueue.isEnabled = false
                        b.rbTimer.buttonTintList = ColorHelper.getColorStateList(
                            R.color.disabled_color,
                            hostActivity
                        )
                        b.rbAfterTrack.buttonTintList = ColorHelper.getColorStateList(
                            R.color.disabled_color,
                            hostActivity
                        )
                        b.rbAfterQueue.buttonTintList = ColorHelper.getColorStateList(
                            R.color.disabled_color,
                            hostActivity
                        )

                        b.btnStartStop.backgroundTintList = ColorHelper.getColorStateList(
                            R.color.redAlertColor,
                            hostActivity
                        )

                        b.btnStartStop.text = hostActivity
                            .resources
                            .getString(R.string.stop)

                    } else {

                        b.rbTimer.isEnabled = true
                        b.rbAfterTrack.isEnabled = true
                        b.rbAfterQueue.isEnabled = true

                        b.rbTimer.buttonTintList = ColorHelper.getColorStateList(
                            R.color.white,
                            hostActivity
                        )
                        b.rbAfterTrack.buttonTintList = ColorHelper.getColorStateList(
                            R.color.white,
                            hostActivity
                        )
                        b.rbAfterQueue.buttonTintList = ColorHelper.getColorStateList(
                            R.color.white,
                            hostActivity
                        )

                        b.btnStartStop.backgroundTintList = ColorHelper.getColorStateList(
                            R.color.primaryColor,
                            hostActivity
                        )
                        b.btnStartStop.text = hostActivity
                            .resources
                            .getString(R.string.start)
                    }
                })
            }
        }
    }

}
