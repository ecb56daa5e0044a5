package com.pelnotra.mp3playerfree.audioplayerapp.ui.base

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import jk.FragmentNavController
import androidx.navigation.NavOptions

class NavigateToFragmentLambda(
    val fragment: BaseFragment,
    val destinationId: Int,
    val actionId: Int?,
    val arguments: Bundle?,
    val navOptions: NavOptions?
) {
    suspend fun invoke() {
        val currentDestination: NavDestination?
        var navController: NavController? = FragmentNavController.findNavControllerOrNull(fragment)
        // Does nothing when no NavController is found for the fragment.
        if (navController != null) {
            currentDestination = navController.currentDestination
            // Runs only when there is no current destination or its id differs from destinationId.
            if (currentDestination == null || currentDestination.id != destinationId) {
                try {
                    navController.getBackStackEntry(destinationId)
                } catch (e: Exception) {
                    // The destination is not on the back stack, so navigate to it instead of popping
                    try {
                        if (actionId != null) {
                            navController.navigate(actionId, arguments, navOptions, null)
                        } else {
                            navController.navigate(destinationId, arguments, navOptions, null)
                        }
                    } catch (e2: Exception) {
                        // Retry with destinationId when the first navigate call throws; an
                        // exception here reaches the caller.
                        navController.navigate(destinationId, arguments, navOptions, null)
                    }
                    // Return so the pop below runs only when the destination is on the back stack.
                    return
                }
                navController.popBackStack(destinationId, false)
            }
        }
    }
}
