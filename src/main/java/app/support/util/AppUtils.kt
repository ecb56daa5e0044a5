/*
 * Groups independent helpers: NavController lookup from a fragment, animator grouping, argument
 * checks, Base64 wrappers, tracing, guarded remote callbacks, ad debug logging checks, and two
 * operations on 16-byte blocks. No method calls another, but beginTrace and endTrace must be
 * called in matching pairs on one thread.
 */
package app.support.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.os.RemoteException
import android.os.Trace
import android.provider.Settings
import android.text.TextUtils
import android.util.Base64
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.internal.ads.c1_2
import g8.y3_2
import java.util.concurrent.atomic.AtomicReference
import ads.core.gq
import ads.core.n71
import ads.core.q50
import ads.core.we
import v6.i0_2
import v6.t0_2

object AppUtils {
    var backgroundThread: Thread? = null

    /**
     * Looks upward first. At each level, the fragment itself or its manager's primary navigation
     * fragment wins if it is a NavHostFragment. Only after passing the root does it try the
     * fragment's view, then a dialog's decor view, and it throws if neither exists.
     */
    fun findNavController(fragment: Fragment): NavController {
        var findFragment: Fragment? = fragment
        while (findFragment != null) {
            if (findFragment is NavHostFragment) {
                return findFragment.navController
            }
            val primaryNavigationFragment = findFragment.parentFragmentManager.primaryNavigationFragment
            if (primaryNavigationFragment is NavHostFragment) {
                return primaryNavigationFragment.navController
            }
            findFragment = findFragment.parentFragment
        }
        val view = fragment.view
        if (view != null) {
            return Navigation.findNavController(view)
        }
        val dialogFragment = fragment as? DialogFragment
        val root = if (dialogFragment != null && dialogFragment.dialog != null) {
            dialogFragment.dialog!!.window?.decorView
        } else {
            null
        }
        if (root == null) {
            throw IllegalStateException("Fragment " + fragment + " does not have a NavController set")
        }
        return Navigation.findNavController(root)
    }

    /**
     * Inserts a 0-to-0 ValueAnimator at the front of the caller's list, lasting as long as the
     * latest end time (startDelay plus duration), so the set spans the whole group. For example,
     * delay 100 with duration 200 and delay 0 with duration 250 give a 300 ms filler.
     */
    fun playAllTogether(set: AnimatorSet, list: MutableList<Animator>) {
        var longest = 0L
        for ( anim in list) {
            longest = Math.max(longest, anim.startDelay + anim.duration)
        }
        val animator = ValueAnimator.ofInt(0, 0)
        animator.duration = longest
        list.add(0, animator)
        set.playTogether(list)
    }

    /**
     * Zero passes, and the value is returned unchanged.
     */
    fun checkNotNegative(num: Int, name: String): Int {
        if (num < 0) {
            throw IllegalArgumentException(name + " cannot be negative but was: " + num)
        }
        return num
    }

    fun base64Encode(bytes: ByteArray, urlSafe: Boolean): String {
        return Base64.encodeToString(bytes, if (urlSafe) 11 else 2)
    }

    fun updateAdDebugEnablement(context: Context) {
        var debugEnabled = false
        // The developer settings flag is read only when gq.a.m() is true; a failed read is logged
        // and counts as disabled.
        if (gq.a.m() as Boolean) {
            try {
                if (Settings.Global.getInt(context.contentResolver, "development_settings_enabled", 0) != 0) {
                    debugEnabled = true
                }
            } catch (e: Exception) {
                t0_2.k("Fail to determine debug setting.", e)
            }
        }
        if (debugEnabled) {
            // The update starts only if q50.c, read under the q50.b lock, is false.
            val alreadyUpdated = synchronized(q50.b) {
                q50.c
            }
            if (!alreadyUpdated) {
                val future = i0_2(context).b()
                t0_2.i("Updating ad debug logging enablement.")
                c1_2.c(future, "AdDebugLogUpdater.updateEnablement")
            }
        }
    }

    /**
     * When we.a is below 18, both this and endTrace do nothing, so pairs stay balanced either way.
     */
    fun beginTrace(str: String) {
        if (we.a >= 18) {
            Trace.beginSection(str)
        }
    }

    fun <T> callRemoteSafely(reference: AtomicReference<T>, callback: n71<T>) {
        // An empty reference skips the callback. Only RemoteException and NullPointerException are
        // logged and swallowed; any other exception reaches the caller.
        val obtained: T = reference.get() ?: return
        try {
            callback.h(obtained)
        } catch (e: RemoteException) {
            t0_2.l("#007 Could not call remote method.", e)
        } catch (e: NullPointerException) {
            t0_2.k("NullPointerException occurs when invoking a method from a delegating listener.", e)
        }
    }

    // Pads to a 16-byte block with 0x80 followed by zeros
    fun padToBlock(bytes: ByteArray): ByteArray {
        // At most 15 bytes fit beside the marker byte. For example, 5 bytes come back as those
        // bytes, then 0x80 at index 5, then ten zeros.
        if (bytes.size >= 16) {
            throw IllegalArgumentException("x must be smaller than a block.")
        }
        val padded = bytes.copyOf(16)
        padded[bytes.size] = Byte.MIN_VALUE
        return padded
    }

    /**
     * Checks only the first min(keys.size, values.size) pairs and returns the value of the
     * earliest equal key, where a null key matches only a null entry; with no match it returns
     * null. For example, "b" with keys ["a","b"] and values ["1","2"] gives "2".
     */
    fun findMatchingValue(key: String?, keys: Array<String?>, values: Array<String>): String? {
        val count: Int = minOf(keys.size, values.size)
        for (i in 0 until count) {
            val candidate = keys[i]
            if ((key != null || candidate != null) && (key == null || key != candidate)) {
            } else {
                return values[i]
            }
        }
        return null
    }

    fun endTrace() {
        if (we.a >= 18) {
            Trace.endSection()
        }
    }

    fun requireNonNullEntry(key: Any?, value: Any?) {
        // The key is tested first, so an entry with both null reports the key. The builder is
        // presized for the key text plus the 26 characters of the fixed message parts.
        if (key == null) {
            throw NullPointerException("null key in entry: null=" + value)
        } else if (value == null) {
            val keyString = key.toString()
            throw NullPointerException(StringBuilders.appendAll(StringBuilder(keyString.length + 26), "null value in entry: ", keyString, "=null"))
        }
    }

    fun base64Decode(input: String, urlSafe: Boolean): ByteArray {
        val decoded = Base64.decode(input, if (urlSafe) 11 else 2)
        // Empty input returns an empty array, while non-empty input that decodes to nothing
        // throws.
        if (decoded?.size == 0 && input.isNotEmpty()) {
            throw IllegalArgumentException(
                if (input.isNotEmpty()) "Unable to decode " +
                    input
                 else "Unable to decode "
            )
        }
        return decoded
    }

    // Shifts the block left by one bit and reduces with 0x87 when the top bit was set
    fun doubleBlockGf(block: ByteArray): ByteArray {
        if (block.size != 16) {
            throw IllegalArgumentException("value must be a block.")
        }
        val result = ByteArray(16)
        for (i in 0..15) {
            // Treats the block as one big-endian value: each byte is doubled with its low bit
            // cleared, then gains the top bit of the following byte.
            result[i] = (((block[i] + block[i]) * 1).toByte().toInt() and 254).toByte()
            if (i < 15) {
                result[i] = result[i].toInt().or(((block[i + 1].toInt() shr 7) and 1).toByte().toInt()).toByte()
            }
        }
        val last = result[15].toInt()
        // Shifting the signed first byte right by 7 gives -1 or 0, so the mask yields 0x87 only
        // when its top bit was set. For example, 0x80 followed by fifteen zeros becomes fifteen
        // zeros followed by 0x87.
        val carry = ((block[0].toInt() shr 7) and 135).toByte().toInt()
        result[15] = (last xor carry).toByte()
        return result
    }

    fun getGoogleAppId(
        context: Context,
        ignored: String,
        overrideValue: String?,
    ): String {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to y3_2.a(context).
        return y3_2.b("google_app_id", context.resources, if (TextUtils.isEmpty(overrideValue)) y3_2.a(context) else overrideValue)
    }
}
