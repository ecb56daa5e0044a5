/*
 * Updates the UI when a compound button's checked state changes, in one of two ways fixed at
 * construction. Built with a UserFeedbackFragment and a mode from 0 to 7, it recolours the
 * matching chip in that fragment's binding, chip1 through chip8, as selected or unselected. Built
 * with a SettingFragment, its mode is 8, so every event takes the fallback branch, which logs an
 * event, stores the checked state in shared preferences and sets the app-wide night mode. The
 * stored fragment is kept as Any and cast in each branch, so the mode must match the fragment it
 * was built with.
 */
package app.ui.handlers

import android.content.Context
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.SettingFragment
import com.mp.musicplayer.ui.fragments.UserFeedbackFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R

/**
 * Each instance is tied to one fragment and one mode, so it takes the same branch on every event.
 */
class ThemeSwitchListener : CompoundButton.OnCheckedChangeListener {
    /**
     * Chooses the branch: mode n in 0..7 restyles chip n+1, so mode 0 drives chip1 and mode 7
     * drives chip8; any other value, including the 8 set by the settings constructor, goes to the
     * settings branch.
     */
    val mode: Int
    /**
     * Holds whichever fragment the constructor received, typed as Any because the two constructors
     * store different fragment types; each branch casts it back and throws ClassCastException if
     * the mode points at the other type.
     */
    val context: Any

    /**
     * Fixes mode at 8, outside 0..7, so this listener only ever reaches the settings branch.
     */
    constructor(settingFragment: SettingFragment) {
        this.mode = 8
        this.context = settingFragment
    }

    /**
     * The mode is stored as given; a value outside 0..7 sends events to the settings branch, whose
     * cast to SettingFragment then fails for this fragment, so mode 8 here throws on the first
     * change.
     */
    constructor(userFeedbackFragment: UserFeedbackFragment, mode: Int) {
        this.context = userFeedbackFragment
        this.mode = mode
    }

    /**
     * The outcome depends only on isChecked and on the mode and fragment fixed at construction.
     */
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when (mode) {
            0 -> {
                // The binding is nullable; the !! in each branch below throws NullPointerException
                // if the fragment has no binding when the event arrives.
                val binding = (context as UserFeedbackFragment).binding
                // Checked styling is a colorSecondary background with white text, and unchecked
                // styling is a bgColor background with black text; every chip branch uses these
                // same two pairs.
                if (isChecked) {
                    // Colours are resolved from the hosting activity (either version's MainActivity),
                    // which must be there while the fragment is attached.
                    binding!!.chip1.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.colorSecondary
                        )
                    )
                    // No !! is needed here because, after binding!! above, the compiler treats the
                    // local binding as non-null.
                    binding.chip1.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.white
                        )
                    )
                } else {
                    binding!!.chip1.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.bgColor
                        )
                    )
                    binding.chip1.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.black
                        )
                    )
                }
            }
            // Same colour pairs as mode 0, applied to chip2.
            1 -> {
                val binding = (context as UserFeedbackFragment).binding
                if (isChecked) {
                    binding!!.chip2.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.colorSecondary
                        )
                    )
                    binding.chip2.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.white
                        )
                    )
                } else {
                    binding!!.chip2.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.bgColor
                        )
                    )
                    binding.chip2.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.black
                        )
                    )
                }
            }
            // Mode 2 styles chip3.
            2 -> {
                val binding = (context as UserFeedbackFragment).binding
                if (isChecked) {
                    binding!!.chip3.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.colorSecondary
                        )
                    )
                    binding.chip3.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.white
                        )
                    )
                } else {
                    binding!!.chip3.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.bgColor
                        )
                    )
                    binding.chip3.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.black
                        )
                    )
                }
            }
            // Mode 3 styles chip4, keeping the offset of one between mode and chip number.
            3 -> {
                val binding = (context as UserFeedbackFragment).binding
                if (isChecked) {
                    binding!!.chip4.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.colorSecondary
                        )
                    )
                    binding.chip4.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.white
                        )
                    )
                } else {
                    binding!!.chip4.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.bgColor
                        )
                    )
                    binding.chip4.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.black
                        )
                    )
                }
            }
            // Mode 4 styles chip5.
            4 -> {
                val binding = (context as UserFeedbackFragment).binding
                if (isChecked) {
                    binding!!.chip5.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.colorSecondary
                        )
                    )
                    binding.chip5.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.white
                        )
                    )
                } else {
                    binding!!.chip5.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.bgColor
                        )
                    )
                    binding.chip5.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.black
                        )
                    )
                }
            }
            // Mode 5 styles chip6.
            5 -> {
                val binding = (context as UserFeedbackFragment).binding
                if (isChecked) {
                    binding!!.chip6.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.colorSecondary
                        )
                    )
                    binding.chip6.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.white
                        )
                    )
                } else {
                    binding!!.chip6.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.bgColor
                        )
                    )
                    binding.chip6.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.black
                        )
                    )
                }
            }
            // Mode 6 styles chip7.
            6 -> {
                val binding = (context as UserFeedbackFragment).binding
                if (isChecked) {
                    binding!!.chip7.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.colorSecondary
                        )
                    )
                    binding.chip7.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.white
                        )
                    )
                } else {
                    binding!!.chip7.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.bgColor
                        )
                    )
                    binding.chip7.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.black
                        )
                    )
                }
            }
            // Mode 7 styles chip8, the highest mode with a chip; mode 8 and above fall through to
            // the settings branch below.
            7 -> {
                val binding = (context as UserFeedbackFragment).binding
                if (isChecked) {
                    binding!!.chip8.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.colorSecondary
                        )
                    )
                    binding.chip8.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.white
                        )
                    )
                } else {
                    binding!!.chip8.setChipBackgroundColor(
                        ContextCompat.getColorStateList(
                            context.requireActivity(),
                            R.color.bgColor
                        )
                    )
                    binding.chip8.setTextColor(
                        ContextCompat.getColor(
                            context.requireActivity(),
                            R.color.black
                        )
                    )
                }
            }
            else -> {
                // Shadows the Any field with a SettingFragment-typed local so the rest of the
                // branch can use its members; the cast throws ClassCastException for a
                // UserFeedbackFragment listener whose mode is outside 0..7.
                val context = context as SettingFragment
                // Logging is skipped when the fragment has no activity, but requireContext below
                // still throws IllegalStateException in that state, so this branch needs an
                // attached fragment.
                if (context.activity != null) {
                    // A plain cast to a nullable type, not a safe cast: a non-null activity of any
                    // other class throws ClassCastException, while null passes through and the ?.
                    // skips logging.
                    val context1 = context.activity as MainActivity?
                    context1?.logFirebaseEvent("settingfragment_switchbtn")
                }
                // Uses the private preferences file "Musicplayer", where the key "nightModeWhole"
                // receives isChecked as given.
                val sp = context.requireContext()
                    .getSharedPreferences("Musicplayer", Context.MODE_PRIVATE)
                val editor = sp.edit()
                editor.putBoolean("nightModeWhole", isChecked)
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the saved value is readable before the night-mode change below
                // takes effect.
                editor.apply()
                // setDefaultNightMode changes the app-wide default and can recreate running
                // activities; valueStore then receives the same boolean as isChecked.
                if (isChecked) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                    context.valueStore.setNightMode(true)
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                    context.valueStore.setNightMode(false)
                }
            }
        }
    }
}
