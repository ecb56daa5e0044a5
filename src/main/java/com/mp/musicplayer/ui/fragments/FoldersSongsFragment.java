/*
 * Shows the songs of the folder whose title is held in AppState.folderTitle. onCreateView binds
 * the inflated layout into FragmentMusicListBinding through ViewBindings, and starts
 * FoldersSongsCoroutine and populateRecyclerView with this fragment on IO-dispatched scopes. It
 * also wires the title, the back button and an AlbumSongsController with FolderSongsClickListener,
 * and creates a PreferenceStore. Unlike the album and artist screens, it makes no ad requests and
 * overrides neither onCreate nor onViewCreated.
 */
package com.mp.musicplayer.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.mp3playerfree.audioplayerapp.R;

import app.adapters.AlbumSongsController;

import p9.NativeContainerBinding;

import kotlinx.coroutines.BuildersKt;

import config.PreferenceStore;

import kotlinx.coroutines.Dispatchers;

import databinding.FragmentMusicListBinding;

import app.dialogs.NavigationClickListener;

import app.ui.handlers.FolderSongsClickListener;
import app.ui.handlers.FoldersSongsCoroutine;
import app.ui.handlers.PopulateRecyclerViewCoroutineKt;

import java.util.ArrayList;
import java.util.List;

import layouts.SubbarBinding;

import model.SongModel;

import kotlinx.coroutines.CoroutineScopeKt;

import state.AppState;

import androidx.viewbinding.ViewBindings;

public final class FoldersSongsFragment extends Fragment {
    public FragmentMusicListBinding binding;
    public PreferenceStore adLoader;
    public static final int defaultPosition = 0;
    /**
     * Starts as an empty ArrayList, so readers get an empty list rather than null until songs are
     * stored.
     */
    public List<SongModel> songs = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle container2) {
        // Inflated with a null parent, so the returned view is the layout root, cast to
        // ConstraintLayout below; the passed inflater and container go unused.
        View view = getLayoutInflater().inflate(R.layout.fragment_folders_songs, null, false);
        // Binds each required child by hand; the first missing one is reported by its resource name.
        int id = R.id.empty;
        // ViewBindings.findChildViewById searches the root's children, not the root itself, and
        // returns null when nothing matches.
        ImageFilterView emptyImage = (ImageFilterView) ViewBindings.findChildViewById(view, R.id.empty);
        if (emptyImage != null) {
            id = R.id.recyclerVeiw;
            RecyclerView songList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerVeiw);
            if (songList != null) {
                id = R.id.subbar;
                View subbarView = ViewBindings.findChildViewById(view, R.id.subbar);
                if (subbarView != null) {
                    SubbarBinding subbarBinding = SubbarBinding.bind(subbarView);
                    id = R.id.topbar_native_container;
                    View nativeContainerView = ViewBindings.findChildViewById(view, R.id.topbar_native_container);
                    if (nativeContainerView != null) {
                        NativeContainerBinding nativeContainerBinding = NativeContainerBinding.bind(nativeContainerView);
                        id = R.id.txt_empty;
                        TextView emptyText = (TextView) ViewBindings.findChildViewById(view, R.id.txt_empty);
                        if (emptyText != null) {
                            ConstraintLayout root = (ConstraintLayout) view;
                            this.binding = new FragmentMusicListBinding(root, emptyImage, songList, subbarBinding, nativeContainerBinding, emptyText, 2);
                            // FoldersSongsCoroutine gets this fragment; launch returns at once, so
                            // it runs on the IO dispatcher concurrently with the rest of setup and
                            // the populate coroutine.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new FoldersSongsCoroutine(this, null));
                            // Reads AppState.folderTitle once; later changes do not update the
                            // title.
                            this.binding.subbar.titleText.setText(AppState.folderTitle.getValue());
                            // NavigationClickListener gets the fragment to handle the back press.
                            this.binding.subbar.backButton.setOnClickListener(new NavigationClickListener(this));
                            AlbumSongsController albumSongsController = new AlbumSongsController();
                            RecyclerView recyclerView = this.binding.recyclerView;
                            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
                            this.binding.recyclerView.setAdapter(albumSongsController);
                            // Receives the fragment and the controller just attached, so the rows
                            // it fills are the ones this list shows.
                            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> PopulateRecyclerViewCoroutineKt.populateRecyclerView(this, albumSongsController, continuation));
                            albumSongsController.callback = new FolderSongsClickListener(this, albumSongsController);
                            // Redraws with whatever the controller holds now; the populate
                            // coroutine may not have finished.
                            albumSongsController.notifyDataSetChanged();
                            // Created last, after both coroutines have started.
                            this.adLoader = new PreferenceStore(requireContext());
                            return this.binding.getRoot();
                        }
                    }
                }
            }
        }
        // Reached only if a lookup returned null; id holds that view's id, reported by its full
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
