/*
 * Although its class name speaks of language, it binds the permissions layout. It finds the three
 * permission items, the grant and continue buttons, the header, the style-one layout and the
 * toolbar once, when the binding is built. Only inflate creates one.
 */
package dc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.views.PermissionItem

/** The permissions screen's binding (R.layout.fragment_permissions). */
class AppLanguageBinding private constructor(val root: View) {
    val storagePermission: PermissionItem = root.findViewById(R.id.storagePermission)
    val bluetoothPermission: PermissionItem = root.findViewById(R.id.bluetoothPermission)
    val ringtonePermission: PermissionItem = root.findViewById(R.id.ringtonePermission)
    val btnGrantAccess: MaterialButton = root.findViewById(R.id.btnGrantAccess)
    val letsGoBtn: MaterialButton = root.findViewById(R.id.letsGoBtn)
    val tvPermissionHeader: TextView = root.findViewById(R.id.tvPermissionHeader)
    val permissionLayoutStyleOne: View = root.findViewById(R.id.permissionLayoutStyleOne)
    val toolbar: View = root.findViewById(R.id.toolbar)

    companion object {
        // The layout inflated here is fragment_permissions, so every id above must exist in that
        // layout.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            AppLanguageBinding(inflater.inflate(R.layout.fragment_permissions, parent, attachToParent))
    }
}
