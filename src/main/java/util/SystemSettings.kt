package util

import android.app.Activity
import jk.FragmentNavController

/** Opens this app's page of the system settings that lets it change them (ringtone). */
fun Activity.openAppSystemSettings() = FragmentNavController.requestWriteSettingsPermission(this)
