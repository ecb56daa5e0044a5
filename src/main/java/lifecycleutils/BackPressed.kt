package lifecycleutils

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import activities.observeBackPressed

/** Back goes to onBack while owner lives (the inner search's name). */
fun FragmentActivity.observeResults(owner: LifecycleOwner, onBack: (OnBackPressedCallback) -> Unit) = observeBackPressed(owner, onBack)
