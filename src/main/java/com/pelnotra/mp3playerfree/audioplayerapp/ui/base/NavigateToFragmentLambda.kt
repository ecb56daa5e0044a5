package com.pelnotra.mp3playerfree.audioplayerapp.ui.base

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.f_2
import extensions.FragmentNavController
import r3.v_2

class NavigateToFragmentLambda(
    val fragment: BaseFragment,
    val destinationId: Int,
    val actionId: Int?,
    val arguments: Bundle?,
    val navOptions: v_2?
) {
    suspend fun invoke() {
        val currentDestination: f_2?
        var navController: NavController? = FragmentNavController.findNavControllerOrNull(fragment)
        // Does nothing when no NavController is found for the fragment.
        if (navController != null) {
            currentDestination = navController.g()
            // Runs only when there is no current destination or its h differs from destinationId.
            if (currentDestination == null || currentDestination.h != destinationId) {
                try {
                    navController.f(destinationId)
                } catch (e: Exception) {
                    // The destination is not on the back stack, so navigate to it instead of popping
                    try {
                        if (actionId != null) {
                            navController.j(actionId, arguments, navOptions, null)
                        } else {
                            navController.j(destinationId, arguments, navOptions, null)
                        }
                    } catch (e2: Exception) {
                        // Retry with destinationId when the first navigate call throws; an
                        // exception here reaches the caller.
                        navController.j(destinationId, arguments, navOptions, null)
                    }
                    // Return so the m/c step below runs only after f succeeded.
                    return
                }
                if (navController.m(destinationId, false, false)) {
                    navController.c()
                }
            }
        }
    }
}
