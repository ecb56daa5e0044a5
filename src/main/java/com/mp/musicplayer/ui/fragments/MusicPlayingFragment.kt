/*
 * Drives the now-playing screen. It inflates the top-bar layout, wires the buttons, seek bar and
 * page swipes to handler objects that receive this fragment, and fills a view pager from the
 * shared song list in AppState. Playback data comes in through LiveData from the activity-scoped
 * MainViewModel and the fragment's own SongViewModel, which feed MusicPlayingObserver instances.
 * Shuffle and repeat modes live in MusicService; they are restored from PreferenceStore on each
 * view creation and read back by the tint helpers. onViewCreated then sets up the ads, and onPause
 * and onResume detach and reattach the back-press callback.
 */
package com.mp.musicplayer.ui.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.room.Room
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.mp.musicplayer.mediasession.exoplayer.MusicService
import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel
import com.mp.musicplayer.mediasession.ui.viewmodels.SongViewModel
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.MainActivity
import app.adapters.MusicplayingViewPagerAdapter
import model.SongModel
import app.ui.handlers.HiltMusicPlayingFragment
import app.ui.handlers.MusicPlayingClickListener
import app.ui.handlers.MusicPlayingObserver
import app.ui.handlers.MusicPlayingBackCallback
import app.ui.handlers.PlayCurrentSongAction
import app.ui.handlers.MusicPlayingSeekBarListener
import app.ui.handlers.MusicPlayingPageListener
import app.ui.handlers.loadAllPlaylists
import config.AppConfig
import app.ui.DebouncedClickListener
import config.PreferenceStore
import state.AppState
import ads.InterstitialHelper
import ads.NativeAdLoader
import ads.core.BottomSheetBinding
import ads.core.LayoutTopBarWrapperBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.pelnotra.mp3playerfree.audioplayerapp.R

class MusicPlayingFragment : HiltMusicPlayingFragment() {
    /**
     * Scoped to the activity, so it is shared with other fragments of that activity, while
     * songViewModel lives only as long as this fragment.
     */
    val mainViewModel: MainViewModel by viewModels({ requireActivity() })
    private val songViewModel: SongViewModel by viewModels()
    lateinit var adapterSnap: MusicplayingViewPagerAdapter
    /**
     * Set in onCreateView together with fromClick. Both come from the same argument and always end
     * up opposite, even when the bundle is missing.
     */
    @JvmField var notFromClick = false
    /**
     * Read by navigateBack to choose between popping the back stack and going to the main
     * fragment.
     */
    var fromClick = false
    @JvmField var requestedIndex = 0
    lateinit var binding: LayoutTopBarWrapperBinding
    @JvmField var isReady = true
    lateinit var savevalue: PreferenceStore
    val adUnitId = "ca-app-pub-0000000000000000/0000000000"

    /**
     * Registered with the view's lifecycle owner, so the dispatcher also drops it when the view is
     * destroyed.
     */
    lateinit var backPressedCallback: OnBackPressedCallback
    companion object {
        const val DEFAULT_INDEX = 0
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with the fragment's own layoutInflater and not attached to the container. The
        // returned root is attached by the fragment manager.
        binding = LayoutTopBarWrapperBinding.inflate(layoutInflater)

        savevalue = PreferenceStore(requireContext())
        // Created before the rest of the wiring, so once a view exists, onResume's isInitialized
        // check always passes.
        backPressedCallback = MusicPlayingBackCallback(this)

        requireActivity()
            .onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backPressedCallback)

        // Both tint helpers call MusicService.getInstance, so the service instance must already
        // exist here. They run again below once the saved modes are applied.
        updateRepeatTint()
        updatePlayTint()
        // Every button shares one listener class that receives this fragment and an integer code.
        // Codes 0 to 7 are in use, with 5 taken by the options sheet in showSongOptions, so a new
        // control needs an unused code.
        binding.btnShuffle.setOnClickListener(MusicPlayingClickListener(this,6))
        binding.btnRepeat.setOnClickListener(MusicPlayingClickListener(this,7))


        binding.btnFavrt.setOnClickListener(MusicPlayingClickListener(this,0))
        binding.btnMenu.setOnClickListener(DebouncedClickListener(600L, PlayCurrentSongAction(this)))
        binding.btnBack.setOnClickListener(MusicPlayingClickListener(this,1))
        binding.layoutMusicControllers.btnPlay.setOnClickListener(MusicPlayingClickListener(this,2))
        binding.layoutMusicControllers.seekbar.setOnSeekBarChangeListener(MusicPlayingSeekBarListener(this))
        binding.layoutMusicControllers.btnPrevious.setOnClickListener(MusicPlayingClickListener(this,3))
        binding.layoutMusicControllers.btnNext.setOnClickListener(MusicPlayingClickListener(this,4))

        (activity as MainActivity?)?.logEvent("musicplayingfragment_oncreate")
        // Creates the adapter only once per fragment instance. Later view creations reuse the
        // existing adapter and attach it to the new pager.
        run {
            // With no attached activity, the adapter is neither created nor set on the pager.
            if (activity != null) {
                if (!::adapterSnap.isInitialized) adapterSnap = MusicplayingViewPagerAdapter(requireContext())
                binding.recyclerVeiw.adapter = adapterSnap
            }
            val transformer = p1.ScaleFadePageTransformer(95, 3)
            try {
                binding.recyclerVeiw.setPageTransformer(false, transformer)
                // The list is read as it stands, so an empty list leaves the pager with no pages.
                val list = AppState.SONGS_LIST
                // Clears the items before copying the songs being played, so repeated loads do
                // not add duplicates.
                adapterSnap.items.clear()
                adapterSnap.items.addAll(list)
                adapterSnap.notifyDataSetChanged()
                adapterSnap.notifyDataSetChanged()
                // The pager keeps two pages on each side of the current one, so up to five pages
                // exist at once.
                binding.recyclerVeiw.offscreenPageLimit = 2

                // Added to the pager of the freshly inflated binding, so listeners do not pile up
                // across view recreations.
                binding.recyclerVeiw.addOnPageChangeListener(MusicPlayingPageListener(this))
            }
            catch (e:IllegalStateException) {
                (activity as MainActivity?)?.logEvent(e.message.toString())
                Toast.makeText(requireContext(),"Failed to play Music ${e.message}", Toast.LENGTH_LONG).show()
                findNavController().navigateUp()
            }
            catch (e:Exception){
                Toast.makeText(requireContext(),"Failed to play Music ${e.message}", Toast.LENGTH_LONG).show()
                findNavController().navigateUp()
            }
        }



        // Only this first observer is guarded. If registering it throws, the error is logged under
        // "TLogs" and the remaining observers are still registered.
        try {
            mainViewModel.nowPlayingMetadata.observe(viewLifecycleOwner, MusicPlayingObserver(this,0))
        }catch (e:Exception){
            Log.i("TLogs", "subscribeToObservers: $e")
        }
        // Observers 1 and 2 follow the activity-scoped model, and 3 and 4 follow SongViewModel.
        // All of them stop with the view lifecycle.
        mainViewModel.currentMediaItem.observe(viewLifecycleOwner, MusicPlayingObserver(this,1))
        mainViewModel.playbackState.observe(viewLifecycleOwner, MusicPlayingObserver(this,2))

        songViewModel.playerPosition.observe(viewLifecycleOwner, MusicPlayingObserver(this,3))
        songViewModel.songDuration.observe(viewLifecycleOwner, MusicPlayingObserver(this,4))

        notFromClick = arguments?.getBoolean("fromClick") != true
        fromClick = arguments?.getBoolean("fromClick") ?: false
        // Saved modes are pushed into MusicService, and any exception is swallowed so the view is
        // still returned. Each mode is followed by the helper that reads it: updateRepeatTint for
        // shuffle and updatePlayTint for repeat.
        try {
            if (savevalue.isShuffleSaved()){
                MusicService.getInstance().setShuffleEnabled(true)
                updateRepeatTint()
            }
        }catch (e:Exception){}
        try {
            if (savevalue.isRepeatSaved()){
                MusicService.getInstance().setRepeatOne(true)
                updatePlayTint()
            }
        }catch (e:Exception){}
        return binding.root
    }

    /**
     * The options row uses listener code 5. Playlist rows are filled by loadAllPlaylists on an IO
     * coroutine while dialog.show() runs at once, so the sheet can appear before the rows are
     * filled.
     */
    fun showSongOptions(song: SongModel) {
        val dialog = BottomSheetDialog(requireContext(), R.style.SheetDialog)
        val sheetBinding = BottomSheetBinding.inflate(layoutInflater)
        dialog.setContentView(sheetBinding.root)
        sheetBinding.optionLayout.setOnClickListener(MusicPlayingClickListener(this, 5))
        CoroutineScope(Dispatchers.IO).launch { loadAllPlaylists(sheetBinding, this@MusicPlayingFragment, dialog, song) }
        dialog.show()
    }

    /**
     * While the fragment is not resumed, back presses go to other handlers. onResume adds the
     * callback again.
     */
    override fun onPause() {
        super.onPause()
        // Remove callback when fragment is no longer visible
        if (::backPressedCallback.isInitialized) {
            backPressedCallback.isEnabled = false
            backPressedCallback.remove()
        }
    }

    override fun onResume() {
        super.onResume()
        if (::backPressedCallback.isInitialized) {
            // Removing first keeps the callback from being registered twice. Re-adding puts it on
            // top of the dispatcher, so it is called ahead of callbacks registered since.
            backPressedCallback.remove()
            backPressedCallback.isEnabled = true
            requireActivity()
                .onBackPressedDispatcher
                .addCallback(viewLifecycleOwner, backPressedCallback)
        }
        // Checks READ_MEDIA_AUDIO on API 33 and above and READ_EXTERNAL_STORAGE below that. If the
        // permission is not granted, the whole task is finished and MainActivity is started
        // afresh.
        if (ContextCompat.checkSelfPermission(requireContext(), if (android.os.Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO else Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity?.finishAffinity()
            startActivity(Intent( requireContext(), MainActivity::class.java))
        }
        // Only hides the fallback ad. onViewCreated also sets its visibility.
        if (AppConfig.adsDisabled) {
            binding.hardcodedAd.visibility = View.GONE
        }   }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Created again here as well as in onCreateView, both times from the same fragment
        // context.
        savevalue = PreferenceStore(requireContext())

        if (arguments?.getBoolean("shouldShowAds", true) == false) {
            val isFromOtherFragments = MainActivity.isFromOtherFragments

        }

            // An interstitial is requested on each view creation with force set to false. Its
            // result callback is empty, so nothing here depends on the outcome.
            activity?.let {
                InterstitialHelper.showAndLoadInterstitial(
                    force = false,
                    adID = adUnitId,
                    activity = it,
                    onResult = {

                    })
            }

        // The fallback ad opens a fixed store link through an ACTION_VIEW intent, wrapped in
        // DebouncedClickListener with a 600 ms value.
        binding.hardcodedAd.setOnClickListener(DebouncedClickListener(600L) {
            val url= "https://play.google.com/store/apps/details?id=com.example.promotedapp"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            startActivity(intent)
        })

        binding.topbarNativeContainer.nativeContainer.setOnClickListener(DebouncedClickListener(600) {  })




        val activity = getActivity()
        if (activity != null) {
            // The native slot is hidden when ads are disabled or MainActivity declines a native
            // ad. The fallback view is then shown only if ads are enabled, so with ads disabled
            // both stay gone. The cast assumes the host is MainActivity.
            if (AppConfig.adsDisabled || !(activity as MainActivity).canShowNativeAd()) {
                (activity as MainActivity).logEvent("native_hidden_music_playing_fg")
                binding.topbarNativeContainer.nativeContainer.visibility = View.GONE
                if (!AppConfig.adsDisabled) {
                    binding.hardcodedAd.visibility = View.VISIBLE
                } else {
                    binding.hardcodedAd.visibility = View.GONE
                }
            } else {
                val nativeAdLoader = NativeAdLoader(activity)
                val container = binding.topbarNativeContainer.nativeContainer
                val defaultView = binding.topbarNativeContainer.flAdplaceholder
                val string = resources.getString(R.string.native_Inner)
                // The loader receives the container, a placeholder view, the value 80 and the
                // native_Inner string. Its completion callback does nothing.
                nativeAdLoader.loadNativeAd(container, defaultView, 80, string) { _, _ ->

                }
            }
        }
    }


    /**
     * Acts only while the current destination is this fragment, so a repeated back press after
     * navigation does nothing. With fromClick true it pops the stack; otherwise it navigates to
     * mainFragment with no arguments.
     */
    fun navigateBack() {

        val currentDestination = findNavController().currentDestination
        if (currentDestination?.id == R.id.musicPlayingFragment) {

            if (fromClick)
                findNavController().navigateUp()
            else
                findNavController().navigate(R.id.mainFragment,null)
        }

    }




    /**
     * Looks up the song's path in the favourites table on an IO coroutine, building the Room
     * database with destructive migration fallback if none exists yet. It then switches to the
     * main thread to tint the heart: colorSecondary when the lookup returns entries, and
     * heartColor when it returns null or an empty result.
     */
    fun setFavoriteBtnColor(song: SongModel) {
        CoroutineScope(Dispatchers.IO).launch {
            val context = requireContext()
            if (MusicDatabase.instance == null) {
                MusicDatabase.instance = Room.databaseBuilder(
                    context.applicationContext,
                    MusicDatabase::class.java,
                    "Musicdatabase"
                ).fallbackToDestructiveMigration().build()
            }
            val database = MusicDatabase.instance!!
            val favorite = database.favoriteDao().findSongPath(song.path)
            withContext(Dispatchers.Main) {

                if (!favorite.isNullOrEmpty()) {
                    binding.btnFavrt.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            binding.image.context,
                            R.color.colorSecondary
                        )
                    )
                } else {
                    binding.btnFavrt.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            binding.image.context,
                            R.color.heartColor
                        )
                    )

                }
            }
        }
    }


    /**
     * Tints btnRepeat from MusicService.isRepeatOn: colorSecondary when on, colorPrimaryicon when
     * off. The color is resolved from binding.image's context, so binding must already be
     * inflated.
     */
    fun updatePlayTint() {
        val colorId = if (MusicService.getInstance().isRepeatOn()) R.color.colorSecondary else R.color.colorPrimaryicon
        binding.btnRepeat.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(binding.image.context, colorId))

    }
    /**
     * Reads the shuffle mode and tints btnShuffle with the same two colors and the same binding
     * requirement as updatePlayTint.
     */
    fun updateRepeatTint() {
        val colorId =
            if (MusicService.getInstance().isShuffleOn()) R.color.colorSecondary else R.color.colorPrimaryicon
        binding.btnShuffle.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(binding.image.context, colorId)
        )


    }
}
