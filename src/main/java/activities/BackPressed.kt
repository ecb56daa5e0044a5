package activities

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

/** Back goes to onBack while owner lives. */
fun FragmentActivity.observeBackPressed(owner: LifecycleOwner, onBack: (OnBackPressedCallback) -> Unit) =
    onBackPressedDispatcher.addCallback(owner) { onBack(this) }
