package com.pelnotra.mp3playerfree.audioplayerapp.ui.activity

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.d_2

/**
 * MainActivity's nav host. main_graph lists a screen that is not in this build yet as an
 * <unbuilt> destination: navigating to it leaves the current screen as it is.
 */
class MainNavHostFragment : NavHostFragment() {
    override fun onCreateNavController(navController: NavController) {
        super.onCreateNavController(navController)
        navController.navigatorProvider.addNavigator("unbuilt", object : Navigator<NavDestination>() {
            override fun createDestination() = NavDestination("unbuilt")

            override fun navigate(destination: NavDestination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Extras?): NavDestination? {
                d_2.D(this@MainNavHostFragment, "no screen in this build for ${resources.getResourceEntryName(destination.id)}")
                return null
            }

            override fun popBackStack() = true
        })
    }
}
