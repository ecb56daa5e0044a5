/*
 * Abstract fragment component type. It gathers every per-fragment callback and injector interface
 * with Hilt's fragment entry point, so that one object, FragmentCImpl, answers all the fragment
 * hooks and supplies the view model factory.
 */
package app.di;

import app.ui.handlers.FragmentInjector;
import app.ui.handlers.LanguageCallback;
import app.ui.handlers.MainFragmentCallback;
import app.ui.handlers.LibraryFragmentCallback;
import app.ui.handlers.ArtistMusicListCallback;
import app.ui.handlers.MusicPlayingConfigurer;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.internal.GeneratedComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class FragmentBase implements ArtistMusicListCallback, LanguageCallback,
        LibraryFragmentCallback, MainFragmentCallback,
        MusicPlayingConfigurer, FragmentInjector, DefaultViewModelFactories.FragmentEntryPoint, FragmentComponent, GeneratedComponent {
}
