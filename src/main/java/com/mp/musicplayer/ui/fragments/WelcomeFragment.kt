/*
 * Shows a paged welcome tutorial, records in shared preferences that it has been shown, and keeps
 * the host activity's background in step with the selected page. onCreateView builds the pager at
 * page 0 and sets the first page's look by hand. It also wires the next, previous and skip buttons
 * to listeners that receive this fragment. After that, page changes swap the container drawable
 * and report the position to MainActivity. A back-press callback exists only between onResume and
 * onPause, and onDestroyView restores the default gradient and drops the binding.
 */
package com.mp.musicplayer.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R
import ji.BackPressedCallback
import ji.NextClickListener
import ji.PreviousClickListener
import ji.SkipClickListener
import xh.WelcomePagerAdapter
import zh.FragmentWelcomeBinding

class WelcomeFragment : Fragment() {


    /**
     * Set only between onCreateView and onDestroyView; every binding!! use assumes the view exists
     * at that moment.
     */
    var binding: FragmentWelcomeBinding? = null

    lateinit var callback: BackPressedCallback


    override fun onResume() {
        super.onResume()
        // A fresh callback is made on every resume, because onPause removes the previous one from
        // the dispatcher.
        callback = BackPressedCallback()
        requireActivity().onBackPressedDispatcher.addCallback(
            requireActivity(),
            callback
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        val rootView = inflater.inflate(R.layout.fragment_welcome, container, false)
        binding = FragmentWelcomeBinding.bind(rootView)


        // The flag is written as soon as the view is built, so leaving on the first page still
        // counts as shown.
        activity?.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE)?.edit()?.apply {
            putBoolean("welcomeThemeShown", true)
            apply()
        }

        activity?.let {
            val adapter = WelcomePagerAdapter(it)
            val viewPager = binding?.myViewPager
            viewPager?.adapter = adapter
            binding!!.myViewPager.currentItem = INITIAL_PAGE
            binding!!.previous.visibility= View.GONE
            binding!!.naxt.text= getString(R.string.next)

            // The page listener is added only after page 0 is set, so page 0's gradient and tab
            // state are applied by hand here.
            activity?.let { act ->
                (act as MainActivity).setBackgroundGradient(
                    ResourcesCompat.getColor(resources, R.color.welcome1top, null),
                    ResourcesCompat.getColor(resources, R.color.welcome1bottom, null),
                )
            }
            binding!!.tab1.isSelected=true
            binding!!.tab2.isSelected=false
            binding!!.tab3.isSelected=false
            binding!!.tab4.isSelected=false
            binding!!.tab5.isSelected=false

            binding!!.myViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    // Indexed by the pager position, so welcomeThemeList needs at least as many
                    // entries as the adapter has pages.
                    binding!!.container.background=ResourcesCompat.getDrawable(resources,MainActivity.welcomeThemeList[position],null)
                    activity?.let { act ->
                        (act as MainActivity).setWelcomeTheme(position)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {

                }

            })
        }

        binding!!.naxt!!.setOnClickListener(NextClickListener(2, this))
        binding!!.previous!!.setOnClickListener(PreviousClickListener(4, this))
        binding!!.skip!!.setOnClickListener(SkipClickListener(4, this))


        activity?.let {
            val mainActivity = it as MainActivity
            mainActivity.trackScreen("tutorial_fragment")
            mainActivity.trackEvent("tutorial_oncreateview")
        }

        return binding!!.root
    }

    override fun onPause() {
        super.onPause()
        // onDestroy also removes the callback, so both paths check that it was ever created.
        if (::callback.isInitialized) {
            callback.isEnabled = false
            callback.remove()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Puts back the app's default gradient so later screens do not keep the welcome colours.
        activity?.let {
            (it as MainActivity).setBackgroundGradient(
                ResourcesCompat.getColor(resources, R.color.theme_1_color_1, null),
                ResourcesCompat.getColor(resources, R.color.main_nav, null)
            )
        }

        // Cleared so the fragment does not hold the destroyed view hierarchy.
        binding = null
    }

    override fun onDestroy() {
        if (::callback.isInitialized) {
            callback.isEnabled = false
            callback.remove()
        }
        super.onDestroy()
    }

    companion object {
        private const val INITIAL_PAGE = 0
    }
}
