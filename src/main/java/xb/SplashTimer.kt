package xb

import android.os.CountDownTimer
import androidx.lifecycle.ViewModelProvider
import com.pelnotra.mp3playerfree.audioplayerapp.presentation.splash.SplashFragment
import com.pelnotra.mp3playerfree.audioplayerapp.presentation.splash.SplashViewModel
import w9.PermissionItemBinding

/**
 * The splash countdown (case 1 of the merged timer class): each tick stores the time left in
 * SplashViewModel and shows the elapsed share; at the end it presses Continue.
 */
class SplashTimer(
    private val fragment: SplashFragment,
    private val binding: PermissionItemBinding,
    private val case: Int,
    millisInFuture: Long,
    countDownInterval: Long,
) : CountDownTimer(millisInFuture, countDownInterval) {
    /**
     * ViewModelProvider(fragment) returns the fragment's own SplashViewModel, which outlives this
     * timer, so the time left stays readable after the timer is gone.
     */
    private val viewModel = ViewModelProvider(fragment).get(SplashViewModel::class.java)

    override fun onTick(millisUntilFinished: Long) {
        viewModel.remainingDuration = millisUntilFinished
        // Elapsed time drives both views. For example, with splashDuration 3000 and 1200 left, the
        // bar is set to 1800 and the text reads "60%".
        val elapsed = viewModel.splashDuration - millisUntilFinished
        binding.progressBar.progress = elapsed.toInt()
        binding.btnContinue.text = (elapsed * 100 / viewModel.splashDuration).toString() + "%"
    }

    override fun onFinish() {
        viewModel.remainingDuration = 0
        binding.progressBar.progress = viewModel.splashDuration.toInt()
        binding.btnContinue.text = "100%"
        // Continue is only pressed while the fragment is resumed; otherwise the bar and the text
        // still end at full.
        if (fragment.isResumed) binding.btnContinue.performClick()
    }
}
