/*
 * Looks up a fragment's navigation controller so that a fragment outside a NavHost yields null
 * instead of an IllegalStateException, and checks and requests media permissions by Android
 * version. The object and top-level aliases all end in findNavController, so callers may use any
 * name, but each result is nullable and must be chained with ?.. Storage checks and requests share
 * one permission list and one request code, which the activity must match when the permission
 * result comes back.
 */
package jk

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R

/**
 * Finding the app's NavController, and the storage and write-settings permissions the screens
 * ask for.
 */
object FragmentNavController {
    const val STORAGE_REQUEST_CODE = 101

    /**
     * A getter, so the list follows the running SDK: Android 13 and later need both the audio and
     * video media permissions, older versions only the external-storage read.
     */
    private val storagePermissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    fun findNavControllerOrNull(fragment: Fragment) = findNavController(fragment)
    fun findNavControllerSafely(fragment: Fragment) = findNavController(fragment)
    fun find(fragment: Fragment) = findNavController(fragment)

    fun findNavController(fragment: Fragment): NavController? =
        try {
            NavHostFragment.findNavController(fragment)
        } catch (e: IllegalStateException) {
            null
        }

    /** True once the activity's NavHost has its graph, so destinations can be reached. */
    fun isNavReady(activity: FragmentActivity): Boolean {
        // A missing container, or one that is not a NavHostFragment, gives null here, which the ?.
        // chain turns into false.
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as? NavHostFragment
        return try {
            // Reading graph before one is set throws, hence the catch.
            host?.navController?.graph != null
        } catch (e: IllegalStateException) {
            false
        }
    }

    /**
     * Every listed permission must be granted, so on Android 13 and later audio alone is not
     * enough.
     */
    fun hasStoragePermission(context: Context) = storagePermissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    fun requestStoragePermission(activity: Activity) =
        ActivityCompat.requestPermissions(activity, storagePermissions, STORAGE_REQUEST_CODE)

    fun requestWriteSettingsPermission(context: Context) = context.startActivity(
        Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.packageName))
    )
}

fun Fragment.findNavController(): NavController? = FragmentNavController.findNavController(this)

@JvmName("findFragmentNavController")
fun findNavController(fragment: Fragment): NavController? = FragmentNavController.findNavController(fragment)

fun navController(fragment: Fragment): NavController? = FragmentNavController.findNavController(fragment)
@JvmName("fragmentNavController")
fun Fragment.navController(): NavController? = FragmentNavController.findNavController(this)

fun Fragment.findNavControllerOrNull(): NavController? = FragmentNavController.findNavControllerOrNull(this)

fun Fragment.findNavControllerSafely(): NavController? = FragmentNavController.findNavController(this)

fun Fragment.navCtrl(): NavController? = FragmentNavController.findNavController(this)
