/*
 * Shows the songs of the artist whose title is held in AppState.artistTitle, built on
 * ArtistMusicListFragmentBase. onCreate requests an interstitial through InterstitialHelper.
 * onCreateView binds the layout by hand into FragmentMusicListBinding, starts LoadArtistSongsTask
 * and populateRecyclerView on IO-dispatched scopes, then wires the title, back button, adapter
 * callback and RecyclerView, and logs a creation event through MainActivity. Unlike the album
 * screen, it keeps its adapter in a field read through getAdapter, and populateRecyclerView is
 * given only the fragment. onViewCreated reads the stored binding to load the small native ad or
 * hide its container.
 */
package com.mp.musicplayer.ui.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel;
import com.mp.musicplayer.ui.MainActivity;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import app.adapters.AlbumSongsController;

import ads.InterstitialHelper;
import ads.NativeAdLoader;

import p9.NativeContainerBinding;

import kotlinx.coroutines.BuildersKt;

import config.AppConfig;
import config.PreferenceStore;

import kotlinx.coroutines.Dispatchers;

import databinding.FragmentMusicListBinding;

import androidx.navigation.fragment.NavHostFragment;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import app.ui.handlers.ArtistMusicListFragmentBase;
import app.ui.handlers.ArtistPopulateRoutineKt;
import app.ui.handlers.ArtistSongActionListener;
import app.ui.handlers.LoadArtistSongsTask;

import layouts.SubbarBinding;

import kotlinx.coroutines.CoroutineScopeKt;

import state.AppState;


public final class ArtistMusicListFragment extends ArtistMusicListFragmentBase {
    /**
     * Set in onCreateView; getBinding returns it unchecked, so onViewCreated relies on
     * onCreateView having completed.
     */
    public FragmentMusicListBinding binding;
    public PreferenceStore adLoader;
    public static final int defaultPosition = 0;
    /**
     * Read through getAdapter for the click callback and for the RecyclerView, so whatever
     * controller it holds at that point receives both.
     */
    public AlbumSongsController adapter;
    public final String adUnitId = "ca-app-pub-0000000000000000/0000000000";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i("checkAd", "onCreate: oncreate of artistmusiclist calling");
        FragmentActivity activity = getActivity();
        // Skipped when the fragment is not attached and getActivity returns null.
        if (activity != null) {
            // ArtistStringCallback takes the String result and ignores it.
            InterstitialHelper.showAndLoadInterstitial(false, this.adUnitId, activity, ArtistStringCallback.INSTANCE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle container2) {
        // Inflated without a parent, so the returned view is the layout root, cast to
        // ConstraintLayout below; the supplied inflater and container are unused.
        View view = getLayoutInflater().inflate(R.layout.fragment_artist_music_list, null, false);
        // Binds each required child by hand; the first missing one is reported by its resource name.
        int id = R.id.empty;
        ImageFilterView emptyImage = (ImageFilterView) view.findViewById(R.id.empty);
        if (emptyImage != null) {
            id = R.id.recyclerVeiw;
            RecyclerView songList = (RecyclerView) view.findViewById(R.id.recyclerVeiw);
            if (songList != null) {
                id = R.id.subbar;
                View subbarView = view.findViewById(R.id.subbar);
                if (subbarView != null) {
                    SubbarBinding subbarBinding = SubbarBinding.bind(subbarView);
                    id = R.id.topbar_native_container;
                    View nativeContainerView = view.findViewById(R.id.topbar_native_container);
                    if (nativeContainerView != null) {
                        NativeContainerBinding nativeContainerBinding = NativeContainerBinding.bind(nativeContainerView);
                        id = R.id.txt_empty;
                        TextView emptyText = (TextView) view.findViewById(R.id.txt_empty);
                        if (emptyText != null) {
                            ConstraintLayout root = (ConstraintLayout) view;
                            this.binding = new FragmentMusicListBinding(root, emptyImage, songList, subbarBinding, nativeContainerBinding, emptyText, 1);
                            FragmentActivity activity = requireActivity();
                            // The provider is scoped to the activity, so the instance is shared
                            // with other fragments of the same activity.
                            MainViewModel mainViewModel = new ViewModelProvider(activity).get(MainViewModel.class);
                            // launch does not wait, so this task and the populate routine below
                            // run concurrently on the IO dispatcher while setup continues.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadArtistSongsTask(null));
                            // Reads AppState.artistTitle once; later changes are not reflected.
                            getBinding().subbar.titleText.setText(AppState.artistTitle.getValue());
                            getBinding().subbar.backButton.setOnClickListener(v -> NavHostFragment.findNavController(this).navigateUp());
                            // Only the fragment is passed; unlike the album and folder screens, no
                            // controller is given as an argument.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ArtistPopulateRoutineKt.populateRecyclerView(this, continuation));
                            // The callback is set before the adapter is attached to the
                            // RecyclerView; ArtistSongActionListener receives only the fragment.
                            getAdapter().callback = new ArtistSongActionListener(this);
                            this.adLoader = new PreferenceStore(requireContext());
                            RecyclerView recyclerView = getBinding().recyclerView;
                            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
                            getBinding().recyclerView.setAdapter(getAdapter());
                            // Logged only while attached; the cast requires the host to be a
                            // MainActivity.
                            if (getActivity() != null) {
                                ((MainActivity) getActivity()).logFirebaseEvent("artistmusiclistfragment_oncreate");
                            }
                            return getBinding().getRoot();
                        }
                    }
                }
            }
        }
        // Reached when a lookup fails; id names the missing view through its full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Shows the native ad only when ads are enabled and the network is up. Otherwise the container
     * is set to GONE after logging the event. The cast requires the host to be a MainActivity.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getActivity() != null) {
            // When adsDisabled is true, the network check is short-circuited.
            if (!AppConfig.adsDisabled && ((MainActivity) getActivity()).isNetworkAvailable()) {
                NativeAdLoader nativeAdLoader = new NativeAdLoader(getActivity());
                ConstraintLayout constraintLayout = getBinding().topbarNativeContainer.adNativeContainer;
                FrameLayout frameLayout = getBinding().topbarNativeContainer.admobNativeContainer;
                nativeAdLoader.prepareAd(constraintLayout, frameLayout, 60, getResources().getString(R.string.ad_mob_Small_Native_id), ArtistTextCallback.INSTANCE);
                // Returns so the container stays visible for the loader.
                return;
            }
            if (getActivity() != null) {
                ((MainActivity) getActivity()).logFirebaseEvent("native_hidden_artisitmusiclistfragment");
            }
            // GONE removes the container from layout, not just from sight.
            getBinding().topbarNativeContainer.adNativeContainer.setVisibility(View.GONE);
        }
    }

    public final AlbumSongsController getAdapter() {
        return this.adapter;
    }

    public final FragmentMusicListBinding getBinding() {
        return this.binding;
    }
}
