/*
 * Runs the app's main screen: a five-page ViewPager2 with a bottom navigation bar, a top bar with
 * search, shuffle, sort and an ad slot, and a mini player. Almost every control is wired to
 * MainFragmentClickHandler, and every LiveData to MainFragmentObserver, each with its own integer,
 * so the real behaviour of those events sits in those handler classes. State is shared through
 * AppState (current tab, play queue, all songs), through the companion object and through public
 * fields that the handlers are given via `this`. onCreateView must run first, because it sets
 * binding, prefs and mainViewModel, which onViewCreated, onResume and the helper methods read.
 */
package com.mp.musicplayer.ui.fragments

import com.google.android.gms.ads.nativead.NativeAd
import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import model.SongModel
import com.mp.musicplayer.mediasession.exoplayer.MusicService
import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel
import com.mp.musicplayer.mediasession.ui.viewmodels.SongViewModel
import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R
import app.ui.handlers.HiltMainFragment
import app.ui.handlers.MainFragmentClickHandler
import app.ui.handlers.MainFragmentFocusListener
import app.ui.handlers.MainFragmentObserver
import app.ui.handlers.MainPageChangeListener
import app.ui.handlers.MainSearchBackCallback
import app.ui.handlers.NoOpClickListener
import app.ui.handlers.searchDataCoroutine
import app.ui.handlers.SearchTextWatcher
import config.AppConfig
import app.ui.DebouncedClickListener
import config.PreferenceStore
import state.AppState
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import p9.FragmentMainBinding
import app.adapters.SearchAdapter
import app.adapters.TabPagerAdapter
import ads.NativeAdLoader

class MainFragment: HiltMainFragment() {
    /**
     * Set in onCreateView. Any method below that touches the views needs onCreateView to have run
     * first.
     */
    lateinit var binding: FragmentMainBinding
    private lateinit var backPressedCallback: OnBackPressedCallback
    /**
     * Filled from outside this class. searchSongs reaches it only through a safe call, so it does
     * nothing while this is still null.
     */
    var dataStore: SearchAdapter? = null
    lateinit var mainViewModel: MainViewModel
    @JvmField var isFirstLaunch = true
    private val songViewModel:SongViewModel by viewModels()
    lateinit var prefs: PreferenceStore
    @JvmField var isSearchFocused = false
    /**
     * Read only once in onCreateView to decide whether the mini player shows. On a first creation
     * it is still null, so the mini player starts hidden.
     */
    @JvmField var playbackState:PlaybackStateCompat?=null
    @JvmField var currentSong:SongModel?=null


    companion object {
        /**
         * Kept in the companion, so a native ad that has loaded outlives this fragment's view. The
         * next onViewCreated reuses it rather than loading a new one.
         */
        @JvmField var interstitialAd:NativeAd? = null
        /**
         * Points at the most recently created fragment. It is reassigned in each onCreateView and
         * never cleared in this class.
         */
        var instance: MainFragment? = null
        @JvmField var actionListener: ActionListener? = null
    }

    interface ActionListener {
        fun sortIt(callback: () -> Any?)
    }

    var isViewResumed = false



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater rather than the inflater argument. The view is
        // not attached to the container; the fragment manager adds it.
        binding = FragmentMainBinding.inflate(layoutInflater, container, false)

        prefs = PreferenceStore(requireContext())
        instance = this
        // Scoped to the activity, so every fragment of that activity shares the same MainViewModel
        // instance. songViewModel, by contrast, is scoped to this fragment.
        mainViewModel = ViewModelProvider(requireActivity())[MainViewModel::class.java]

        // Set initial color for the shuffle button based on shuffle state
        updatePlayButtonColor()

        // Each control gets its own MainFragmentClickHandler with a distinct integer, and the
        // handler chooses its action from that integer. Numbers 0 to 18 are in use in this class,
        // so a new control needs an unused number.
        binding.layoutTopBar.proBg2.setOnClickListener(MainFragmentClickHandler(this, 5))

        binding.layoutTopBar.btnShuffle.setOnClickListener(MainFragmentClickHandler(this, 9))

        binding.layoutTopBar.btnSort.setOnClickListener(MainFragmentClickHandler(this, 10))

        binding.musicPlay.seekbar.setPadding(0,0,0,0)

        binding.layoutTopBar.btnBack.setOnClickListener(MainFragmentClickHandler(this, 11))

        binding.layoutTopBar.searchText.onFocusChangeListener = MainFragmentFocusListener(this)


        binding.musicPlay.root.setOnClickListener(MainFragmentClickHandler(this, 12))

        binding.layoutTopBar.menuIcon.setOnClickListener(MainFragmentClickHandler(this, 13))

        backPressedCallback = MainSearchBackCallback(this)
        // Tied to viewLifecycleOwner, so the dispatcher also drops this callback when the view is
        // destroyed. onDestroyView removes it explicitly as well.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)


        binding.viewPager2.adapter = TabPagerAdapter(this)
        binding.viewPager2.setCurrentItem(0, false)


        binding.viewPager2.registerOnPageChangeCallback(MainPageChangeListener(this))

        // Observe tab changes for bottom nav
        AppState.currentTab.observe(viewLifecycleOwner, MainFragmentObserver(this,1))

        // Add TextWatcher to the search EditText
        binding.layoutTopBar.searchText.addTextChangedListener(SearchTextWatcher(this))


        // Treats buffering as playing. For example, a null playbackState gives null ==
        // STATE_PLAYING, which is false, so the else branch hides the mini player.
        val isPlaying = playbackState?.state == PlaybackStateCompat.STATE_BUFFERING ||
                playbackState?.state == PlaybackStateCompat.STATE_PLAYING

        if (isPlaying) {
            val songsState = mainViewModel.currentMediaItem.value
            val isSongsLoaded = songsState?.title?.isNotEmpty() == true

            // The mini player is shown only if the current item has a non-empty title and the play
            // queue has entries. Otherwise its visibility stays as the layout set it.
            if (isSongsLoaded && !AppState.playQueue.isEmpty()) {
                binding.musicPlay.root.visibility = View.VISIBLE
            }

        } else {
            // Hide musicPlay when not playing
            binding.musicPlay.root.visibility = View.GONE

        }

        // Needs AppState.currentTab to hold a value before the view is created; a null value
        // throws here.
        updateBottomNavColors(AppState.currentTab.value!!)

        // These two listeners are replaced in onViewCreated by handlers 17 and 18, because a View
        // keeps only its last click listener.
        binding.musicPlay.btnPlay.setOnClickListener(MainFragmentClickHandler(this, 14))

        binding.layoutTopBar.btnPlaytop.setOnClickListener(MainFragmentClickHandler(this, 15))

        binding.musicPlay.btnPrevious.setOnClickListener(MainFragmentClickHandler(this, 16))

        binding.layoutTopBar.btnSearch.setOnClickListener(MainFragmentClickHandler(this, 6))


        binding.musicPlay.btnNext.setOnClickListener(MainFragmentClickHandler(this, 7))

        // Observer ids 0 and 1 go to AppState LiveData here. Ids 2 to 6 are used for the
        // view-model LiveData in onViewCreated.
        AppState.refreshTrigger.observe(viewLifecycleOwner, MainFragmentObserver(this,0))


        binding.layoutTopBar.searchBar.setOnClickListener(MainFragmentClickHandler(this, 8))


        binding.layoutBottomNavigation.btnMusic.setOnClickListener(MainFragmentClickHandler(this, 0))
        binding.layoutBottomNavigation.btnArtist.setOnClickListener(MainFragmentClickHandler(this, 1))
        binding.layoutBottomNavigation.btnPlaylist.setOnClickListener(MainFragmentClickHandler(this, 2))
        binding.layoutBottomNavigation.btnFav.setOnClickListener(MainFragmentClickHandler(this, 3))
        binding.layoutBottomNavigation.btnLib.setOnClickListener(MainFragmentClickHandler(this, 4))

        val activities = activity
        if (activities != null) {
            // Casts without checking, so this fragment must be hosted by MainActivity.
            val mainActivity: MainActivity = (activities as MainActivity)
            mainActivity.logFirebaseEvent("mainfragment_oncreate")
        }

        // Copies the saved shuffle preference into the service and then recolours the button from
        // the service state. Any exception is swallowed so the view is still returned.
        try {
            if (prefs.isShuffleEnabled()) {
                MusicService.getInstance().setShuffleEnabled(true)
                updatePlayButtonColor()
            }
        } catch (e: Exception) {
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disable the callback before removing it
        backPressedCallback.isEnabled = false

        // Remove the callback from the dispatcher
        backPressedCallback.remove()


    }

    override fun onPause() {
        super.onPause()
        try {
            // Hides the soft keyboard opened by the search field when the fragment pauses. If the
            // view is already gone, the window token passed is null.
            val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onResume() {
        super.onResume()
        // On Android 13 (TIRAMISU) and later the audio permission is READ_MEDIA_AUDIO; before that
        // it is READ_EXTERNAL_STORAGE. Without it, the whole task is closed and MainActivity is
        // started again. The rest of onResume still runs afterwards.
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
        } else {
            activity?.finishAffinity()
            startActivity(Intent(requireContext(), MainActivity::class.java))
        }
        // The search bar is hidden on every resume, so returning to the screen always shows the
        // normal top bar.
        binding.layoutTopBar.searchBar.visibility = View.GONE



        // For non-premium users only the upgrade badge is shown here; hardcodedAd is left to the
        // ad logic in onViewCreated.
        if (!AppConfig.isPremium) {

                binding.layoutTopBar.proBg2.visibility = View.VISIBLE


        } else {
            binding.layoutTopBar.hardcodedAd.visibility = View.GONE
            binding.layoutTopBar.proBg2.visibility = View.GONE

        }

        // Sets the top-bar title from the current tab index. A value outside 0 to 4, or null,
        // leaves the previous title unchanged.
        when (AppState.currentTab.value) {
            0 -> {

                binding.layoutTopBar.musicPlayer.text = getString(R.string.songs)
            }

            1 -> {

                binding.layoutTopBar.musicPlayer.text = getString(R.string.artist)
            }

            2 -> {

                binding.layoutTopBar.musicPlayer.text = getString(R.string.playlist)
            }

            3 -> {

                binding.layoutTopBar.musicPlayer.text = getString(R.string.favourite)
            }

            4 -> {

                binding.layoutTopBar.musicPlayer.text = "Library"
            }
        }
    }

@SuppressLint("SetTextI18n")
override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val activities = activity
    if (activities != null) {
        // && binds tighter than ||, so the branch runs when (not premium and online) or when an ad
        // is already cached. For example, a premium user with a cached ad enters here, reaches the
        // inner else and only hides hardcodedAd.
        if (!AppConfig.isPremium && (activities as MainActivity).isNetworkAvailable() || interstitialAd != null) {

            if (interstitialAd == null) {

                // Loads a new small native ad into the top-bar containers. The callback stores the
                // ad in the companion for reuse by later views.
                NativeAdLoader(activities).prepareAd(
                    binding.layoutTopBar.topbarNativeContainer.adNativeContainer,
                    binding.layoutTopBar.topbarNativeContainer.admobNativeContainer,
                    60,
                    resources.getString(R.string.ad_mob_Small_Native_id)
                ) { ad, type ->
                    interstitialAd = ad

                    // The fallback banner is shown only when loading reports "failed" and no ad
                    // came back. INVISIBLE hides it but keeps its space in the layout, unlike
                    // GONE.
                    if (type == "failed" && interstitialAd == null) {

                        binding.layoutTopBar.hardcodedAd.visibility = View.VISIBLE

                    } else {

                        binding.layoutTopBar.hardcodedAd.visibility = View.INVISIBLE

                    }

                }


            } else {
                if (!AppConfig.isPremium) {
                    binding.layoutTopBar.hardcodedAd.visibility = View.INVISIBLE

                    // Reuses the cached ad, so recreating the view does not load a new one.
                    NativeAdLoader(activities).populateAdView(
                        interstitialAd,
                        binding.layoutTopBar.topbarNativeContainer.admobNativeContainer,
                        60,
                        binding.layoutTopBar.topbarNativeContainer.adNativeContainer
                    )
                } else {
                    binding.layoutTopBar.hardcodedAd.visibility = View.GONE
                }

            }
        } else {
            // Reached by a non-premium user who is offline with no cached ad, or by a premium user
            // with no cached ad. Both lose the native container; only the non-premium user gets
            // the fallback banner.
            val mainActivities = activity
            if (mainActivities != null) {
                val mainActivity: MainActivity = (mainActivities as MainActivity)
                mainActivity.logFirebaseEvent("native_hidden_main_fragment")
                binding.layoutTopBar.topbarNativeContainer.adNativeContainer.visibility = View.GONE
                if (!AppConfig.isPremium) {

                    binding.layoutTopBar.hardcodedAd.visibility = View.VISIBLE

                } else {
                    binding.layoutTopBar.hardcodedAd.visibility = View.GONE
                }
            }

        }


        // Runs one second later on the main thread. isAdded guards against the fragment having
        // been detached by then, since resources needs an attached fragment.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!isAdded) return@postDelayed
            val languageCodes = resources.getStringArray(R.array.language_code)

            val storeActivity = prefs.getInt("checkLanguage")

            // A stored index is used to look up language_code and is applied to the activity's
            // resources. It must be within that array's bounds, or the lookup throws.
            if (storeActivity != -1) {
                val selectedLanguageCode = languageCodes[storeActivity]
                val activity = activity
                if (activity != null) {
                    val localeResources = activity.resources
                    val localeDisplayMetrics = localeResources.displayMetrics
                    val localeConfiguration = localeResources.configuration
                    localeConfiguration.setLocale(Locale(selectedLanguageCode))
                    @Suppress("DEPRECATION")
                    localeResources.updateConfiguration(localeConfiguration, localeDisplayMetrics)
                }
            } else {
                // With no stored choice (-1), the index of the device's default language is saved.
                // If several entries match, the last one wins; if none matches, nothing is stored
                // and the search runs again next time.
                for (position in languageCodes.indices) {
                    if (languageCodes[position] == Locale.getDefault().language) {
                        prefs.putInt("checkLanguage", position)
                    }
                }
            }

        }, 1000)

        // Each view-model LiveData gets its own observer id, which MainFragmentObserver uses to
        // choose how to update the views.
        mainViewModel.nowPlayingMetadata.observe(viewLifecycleOwner, MainFragmentObserver(this,2))

        mainViewModel.currentMediaItem.observe(viewLifecycleOwner, MainFragmentObserver(this,3))

        mainViewModel.playbackState.observe(viewLifecycleOwner, MainFragmentObserver(this,4))

        songViewModel.playerPosition.observe(viewLifecycleOwner, MainFragmentObserver(this,5))

        songViewModel.songDuration.observe(viewLifecycleOwner, MainFragmentObserver(this,6))


        binding.musicPlay.btnPlay.setOnClickListener(MainFragmentClickHandler(this, 17))



        binding.layoutTopBar.btnPlaytop.setOnClickListener(MainFragmentClickHandler(this, 18))


        if (isAdded && !isDetached) {
            // This scope is not tied to the fragment's lifecycle, so after the delay the block
            // checks isAdded again on the main thread before touching views. It colours shuffle
            // from the saved preference, whereas updatePlayButtonColor reads the service.
            CoroutineScope(Dispatchers.IO).launch {

                delay(1000L) // Non-blocking delay
                withContext(Dispatchers.Main) {
                    if (!isAdded) return@withContext
                    if (prefs.isShuffleEnabled()) {
                        binding.layoutTopBar.btnShuffle.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorSecondary
                            )
                        )
                    } else {
                        binding.layoutTopBar.btnShuffle.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.white
                            )
                        )
                    }
                }
            }
        }


        // Opens a store page with an ACTION_VIEW intent. DebouncedClickListener is given 600 ms.
        binding.layoutTopBar.hardcodedAd.setOnClickListener(DebouncedClickListener(  600L) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=APP_PACKAGE_ID")
            startActivity(intent)
        })

        // Gives the native container its own click listener, so that taps on it are handled here
        // and do not reach the views behind it.
        binding.layoutTopBar.topbarNativeContainer.adNativeContainer.setOnClickListener(NoOpClickListener.INSTANCE)

    }

}

    /**
     * A non-empty query is searched by searchDataCoroutine on the IO dispatcher. An empty query
     * resets the adapter to AppState.allSongs with an empty query string, and any exception in
     * that reset is ignored.
     */
    fun searchSongs(query: String) {
        if (query.isNotEmpty()) {
            // Switch to coroutine for background processing
            CoroutineScope(Dispatchers.IO).launch {
                searchDataCoroutine(this@MainFragment,query)

            }
        } else {
            try {

                dataStore?.setSearchResults(AppState.allSongs, "")

            }catch (e:Exception){
            }
        }
    }


    /**
     * Resets every tab label and icon to icon_text, then highlights only the selected tab.
     * Resetting first clears the previous highlight; a tab outside 0 to 4 leaves everything reset.
     */
    fun updateBottomNavColors(tab: Int) {
        //reset
        binding.layoutBottomNavigation.txtMymusic.setTextColor(ContextCompat.getColor(requireContext(), R.color.icon_text))
        binding.layoutBottomNavigation.txtArtist.setTextColor(ContextCompat.getColor(requireContext(), R.color.icon_text))
        binding.layoutBottomNavigation.txtFav.setTextColor(ContextCompat.getColor(requireContext(), R.color.icon_text))
        binding.layoutBottomNavigation.txtPlay.setTextColor(ContextCompat.getColor(requireContext(), R.color.icon_text))
        binding.layoutBottomNavigation.txtLib.setTextColor(ContextCompat.getColor(requireContext(), R.color.icon_text))

        binding.layoutBottomNavigation.mymusic.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                requireContext(),
                R.color.icon_text
            )
        )
        binding.layoutBottomNavigation.artist.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                requireContext(),
                R.color.icon_text
            )
        )

        binding.layoutBottomNavigation.fav.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                requireContext(),
                R.color.icon_text
            )
        )
        binding.layoutBottomNavigation.play.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                requireContext(),
                R.color.icon_text
            )
        )
        binding.layoutBottomNavigation.lib.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(
                requireContext(),
                R.color.icon_text
            )
        )

        //update colors based on current tab
        when (tab) {
            0 -> {
                binding.layoutBottomNavigation.txtMymusic.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorSecondary
                    )
                )
              binding.layoutBottomNavigation.mymusic.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorSecondary
                    )
                )
            }

            1 -> {
                binding.layoutBottomNavigation.txtArtist.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorSecondary
                    )
                )
                binding.layoutBottomNavigation.artist.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorSecondary
                    )
                )
            }

            // Index 2 highlights the play views and index 3 the fav views, which matches the
            // titles in onResume (2 playlist, 3 favourite).
            2 -> {
                binding.layoutBottomNavigation.txtPlay.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorSecondary
                    )
                )
           binding.layoutBottomNavigation.play.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorSecondary
                    )
                )
            }

            3 -> {
                binding.layoutBottomNavigation.txtFav.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorSecondary
                    )
                )
            binding.layoutBottomNavigation.fav.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorSecondary
                    )
                )
            }

            4 -> {
                binding.layoutBottomNavigation.txtLib.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorSecondary
                    )
                )
            binding.layoutBottomNavigation.lib.imageTintList = ColorStateList.valueOf(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.colorSecondary
                    )
                )
            }
        }
    }

    /**
     * Despite its name, this colours the shuffle button from MusicService's shuffle state
     * (isPlaying): the accent colour while shuffling, white otherwise.
     */
    fun updatePlayButtonColor() {
        // This reads the service's isPlaying flag. onCreateView calls this both before and after
        // enabling shuffle on the service, so the button follows whatever that flag reports.
        if (MusicService.getInstance().isPlaying) {
            binding.layoutTopBar.btnShuffle.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.colorSecondary
                )
            )
        } else {
            binding.layoutTopBar.btnShuffle.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.white
                )
            )
        }
    }

}
