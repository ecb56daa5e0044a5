package com.pelnotra.mp3playerfree.audioplayerapp.ui.base

import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavOptions
import kotlinx.coroutines.launch

/**
 * Goes to the destination: back to it when it is on the back stack, else a new one
 * (NavigateToFragmentLambda); nothing when the fragment has no NavController.
 */
fun navigate(fragment: BaseFragment, destinationId: Int, navOptions: NavOptions? = null, bundle: android.os.Bundle? = null) {
    // Launched in lifecycleScope, so a navigation still pending when the fragment is destroyed is
    // dropped.
    fragment.lifecycleScope.launch { NavigateToFragmentLambda(fragment, destinationId, null, bundle, navOptions).invoke() }
}

/**
 * On a BaseFragment, a call with these arguments resolves to the member navigateTo, so this
 * extension is never chosen there.
 */
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun BaseFragment.navigateTo(destinationId: Int, navOptions: NavOptions? = null) = navigate(this, destinationId, navOptions)

fun BaseFragment.navigateWithOptions(destinationId: Int, navOptions: NavOptions?) = navigate(this, destinationId, navOptions)

/** Opens a menu or another dialog over this screen, with its arguments. */
fun androidx.fragment.app.Fragment.openMenuDialog(dialogId: Int, args: android.os.Bundle?) =
    jk.FragmentNavController.findNavController(this)?.navigate(dialogId, args)

/**
 * With no NavController, the safe call makes this do nothing.
 */
fun androidx.fragment.app.Fragment.showDialog(dialogId: Int, navOptions: NavOptions?, args: android.os.Bundle?) =
    jk.FragmentNavController.findNavController(this)?.navigate(dialogId, args, navOptions)
