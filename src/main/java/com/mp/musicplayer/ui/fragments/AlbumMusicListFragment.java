/*
 * Shows the songs of the album whose title is held in AppState.albumTitle, with an interstitial
 * request on creation and a small native ad in the top bar. onCreate hands the ad unit id and
 * activity to InterstitialHelper. onCreateView binds the inflated layout into
 * FragmentMusicListBinding, starts AlbumSongsLoader and albumPopulateCoroutine on IO-dispatched
 * scopes, and wires the title, back button, RecyclerView and AlbumSongsController. onViewCreated
 * reads the binding stored by onCreateView to either load the native ad or hide its container, so
 * it relies on onCreateView having returned normally first.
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
import androidx.fragment.app.Fragment;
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

import app.ui.handlers.AlbumPopulateCoroutineKt;
import app.ui.handlers.AlbumSongActionListener;
import app.ui.handlers.AlbumSongsLoader;

import layouts.SubbarBinding;

import kotlinx.coroutines.CoroutineScopeKt;

import state.AppState;


public final class AlbumMusicListFragment extends Fragment {
    /**
     * Null until onCreateView builds it; getBinding returns it without a check, so any read before
     * onCreateView finishes yields null.
     */
    public FragmentMusicListBinding binding;
    public PreferenceStore adLoader;
    public static final int defaultPosition = 0;
    public final String adUnitId = "ca-app-pub-0000000000000000/0000000000";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Log.i("checkAd", "onCreate: oncreate of artistmusiclist calling");
        FragmentActivity activity = getActivity();
        // getActivity returns null when the fragment is not attached; the interstitial request is
        // then skipped rather than failing.
        if (activity != null) {
            // AlbumStringCallback receives the helper's String result and discards it.
            InterstitialHelper.showAndLoadInterstitial(false, this.adUnitId, activity, AlbumStringCallback.INSTANCE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // The passed inflater and container are not used; inflating with a null parent returns the
        // layout's root view itself, which is later cast to ConstraintLayout.
        View view = getLayoutInflater().inflate(R.layout.fragment_album_music_list, null, false);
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
                            // Throws ClassCastException if the layout's root is not a
                            // ConstraintLayout.
                            ConstraintLayout root = (ConstraintLayout) view;
                            this.binding = new FragmentMusicListBinding(root, emptyImage, songList, subbarBinding, nativeContainerBinding, emptyText, 0);
                            FragmentActivity activity = requireActivity();
                            // The provider is scoped to the activity, so this is the same
                            // MainViewModel instance that other fragments of the host activity
                            // get.
                            MainViewModel mainViewModel = new ViewModelProvider(activity).get(MainViewModel.class);
                            this.adLoader = new PreferenceStore(requireContext());
                            // launch returns at once, so the loader runs on the IO dispatcher
                            // alongside the remaining setup and the later populate coroutine, with
                            // no ordering between them.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AlbumSongsLoader(null));
                            // Reads the current value once; later changes to AppState.albumTitle
                            // do not update the title.
                            getBinding().subbar.titleText.setText(AppState.albumTitle.getValue());
                            getBinding().subbar.backButton.setOnClickListener(v -> NavHostFragment.findNavController(this).navigateUp());
                            AlbumSongsController albumSongsController = new AlbumSongsController();
                            RecyclerView recyclerView = getBinding().recyclerView;
                            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
                            getBinding().recyclerView.setAdapter(albumSongsController);
                            // The coroutine receives the fragment and the same controller set as
                            // adapter above, so the rows it fills are the ones this RecyclerView
                            // shows.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> AlbumPopulateCoroutineKt.albumPopulateCoroutine(this, albumSongsController, continuation));
                            // The callback is attached after the populate coroutine has been
                            // launched; clicks go to AlbumSongActionListener, which gets both the
                            // fragment and the controller.
                            albumSongsController.callback = new AlbumSongActionListener(this, albumSongsController);
                            // Redraws with whatever the controller holds at this moment, which
                            // need not include data from the still-running coroutines.
                            albumSongsController.notifyDataSetChanged();
                            return getBinding().getRoot();
                        }
                    }
                }
            }
        }
        // Reached only when one lookup returned null; id then holds that view's id, and
        // getResourceName yields its full package:type/name form.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * Loads the small native ad only when ads are enabled and the network is available. Otherwise
     * it logs the hidden event and sets the ad container to GONE. This cast assumes the host
     * activity is a MainActivity.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (getActivity() != null) {
            // Short-circuit: when ads are disabled, the network check and the MainActivity cast
            // are skipped.
            if (!AppConfig.adsDisabled && ((MainActivity) getActivity()).isNetworkAvailable()) {
                NativeAdLoader nativeAdLoader = new NativeAdLoader(getActivity());
                ConstraintLayout constraintLayout = getBinding().topbarNativeContainer.adNativeContainer;
                FrameLayout frameLayout = getBinding().topbarNativeContainer.admobNativeContainer;
                nativeAdLoader.prepareAd(constraintLayout, frameLayout, 60, getResources().getString(R.string.ad_mob_Small_Native_id), AlbumTextCallback.INSTANCE);
                // Returning here leaves the native container visible for the loader to fill.
                return;
            }
            if (getActivity() != null) {
                ((MainActivity) getActivity()).logFirebaseEvent("native_hidden_albummusiclistfragment");
            }
            // GONE hides the whole container, so the top bar takes no space for the missing ad.
            getBinding().topbarNativeContainer.adNativeContainer.setVisibility(View.GONE);
        }
    }

    public final FragmentMusicListBinding getBinding() {
        return this.binding;
    }
}
