package com.pelnotra.mp3playerfree.audioplayerapp.ui.base

import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import jk.FragmentNavController

/**
 * Navigates from the fragment's NavController; does nothing when the fragment has none.
 */
fun navigate(fragment: Fragment, destinationId: Int, navOptions: NavOptions?) {
    FragmentNavController.findNavController(fragment)?.navigate(destinationId, null, navOptions)
}

fun Fragment.navigateTo(destinationId: Int, navOptions: NavOptions?) = navigate(this, destinationId, navOptions)

fun Fragment.navigateWithOptions(destinationId: Int, navOptions: NavOptions?) = navigate(this, destinationId, navOptions)
