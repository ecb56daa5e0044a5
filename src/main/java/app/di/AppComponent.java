package app.di;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.c0_2;

import com.mp.musicplayer.mediasession.exoplayer.MusicService;
import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel;
import com.mp.musicplayer.mediasession.ui.viewmodels.SongViewModel;
import com.mp.musicplayer.musicplayerApplication;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.ArtistMusicListFragment;
import com.mp.musicplayer.ui.fragments.LanguageFragment;
import com.mp.musicplayer.ui.fragments.LibraryFragment;
import com.mp.musicplayer.ui.fragments.MainFragment;
import com.mp.musicplayer.ui.fragments.MusicPlayingFragment;

import app.adapters.AlbumSongsController;
import app.ui.handlers.MyMusicFragment;

import audio.AudioSettings;

import builders.ActivityBuilderApi;
import builders.FragmentBuilderApi;
import builders.RetainedBuilderApi;
import builders.ServiceBuilderApi;
import builders.ViewModelBuilderApi;

import checks.NullChecks;

import collect.EntryChecks;
import collect.FrozenMap;
import collect.FrozenSet;

import datasource.MediaDataSource;

import factories.ViewModelFactories;

import java.util.Map;
import java.util.Objects;

import memo.ReentrancyCheck;
import memo.Uninitialized;

import modules.ContextModule;

import music.FirebaseMusicSource;
import music.MusicServiceConnection;

import playback.PlaybackEngine;

import player.PlayerModule;

import provider.ValueProvider;

import retained.RetainedLifecycle;

/**
 * Application-level component; one instance holds the music service connection shared by every
 * view model it builds.
 */
public final class AppComponent extends ApplicationComponentBase {
    public final ContextModule applicationContextModule;
    /**
     * Holds an Uninitialized sentinel until the connection is first built, then the connection
     * itself; volatile so the unlocked first read sees a fully built value.
     */
    public volatile Object singleton = new Uninitialized();
    public final AppComponent self = this;

    public AppComponent(ContextModule applicationContextModule) {
        this.applicationContextModule = applicationContextModule;
    }

    @Override
    public void injectApplication(musicplayerApplication musicplayerApplication) {
    }

    /**
     * Each call returns a new builder bound to this component.
     */
    @Override
    public RetainedBuilderApi c() {
        return new ActivityRetainedComponentBuilder(self);
    }

    @Override
    public ServiceBuilderApi b() {
        return new ServiceComponentBuilder(self);
    }

    public static final class ActivityRetainedComponentBuilder implements RetainedBuilderApi {
        public final AppComponent appComponent;

        public ActivityRetainedComponentBuilder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }
    }

    // The field holds a sentinel until the connection is first created.
    public static MusicServiceConnection getMusicServiceConnectionSingleton(AppComponent component) {
        Object instance = component.singleton;
        if (instance instanceof Uninitialized) {
            // Locks on the sentinel object itself; every caller that saw the sentinel contends on
            // that same object.
            synchronized (instance) {
                Object current = component.singleton;
                if (current instanceof Uninitialized) {
                    Context context = PlayerModule.provideContext(component.applicationContextModule);
                    NullChecks.checkNotNull(context, "context");
                    MusicServiceConnection musicServiceConnection = new MusicServiceConnection(context);
                    // Checks the field is still the sentinel before storing, so a nested call that
                    // already set it is caught rather than overwritten.
                    ReentrancyCheck.check(component.singleton, musicServiceConnection);
                    component.singleton = musicServiceConnection;
                    current = musicServiceConnection;
                }
                instance = current;
            }
        }
        return (MusicServiceConnection) instance;
    }

    public static final class ServiceComponentBuilder implements ServiceBuilderApi {
        public Service service;
        public final AppComponent appComponent;

        public ServiceComponentBuilder(AppComponent appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * Activity-retained component; it lazily holds a single retained lifecycle and hands out
     * activity and view model builders.
     */
    public static final class ActivityRetainedComponentImpl extends ActivityRetainedBase {
        public volatile Object retainedLifecycle = new Uninitialized();
        public final AppComponent appComponent;
        public final ActivityRetainedComponentImpl self = this;

        public ActivityRetainedComponentImpl(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * Carries the saved state and parent components needed to build a ViewModelComponentImpl.
         */
        public static final class Builder implements ViewModelBuilderApi {
            public c0_2 savedState;
            public final AppComponent appComponent;
            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            public Builder(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl) {
                this.appComponent = appComponent;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            }
        }

        /**
         * Creates view models; both providers are built lazily and reused on later map requests.
         */
        public static final class ViewModelComponentImpl extends ViewModelBase {
            public volatile ValueProvider<MainViewModel> mainViewModelProvider;
            public volatile ValueProvider<SongViewModel> songViewModelProvider;
            public final AppComponent appComponent;
            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            public final ViewModelComponentImpl self = this;

            // The id selects which view model get() creates.
            public static final class SwitchingProvider<T> implements ValueProvider<T> {
                public final int id;
                public final ViewModelComponentImpl viewModelComponentImpl;

                public SwitchingProvider(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl, ViewModelComponentImpl viewModelComponentImpl, int id) {
                    this.viewModelComponentImpl = viewModelComponentImpl;
                    this.id = id;
                }

                @Override
                public T get() {
                    // Every get() creates a new view model, but both kinds share the single
                    // connection from AppComponent.
                    int id = this.id;
                    if (id == 0) {
                        return (T) new MainViewModel(AppComponent.getMusicServiceConnectionSingleton(this.viewModelComponentImpl.appComponent));
                    }
                    if (id == 1) {
                        return (T) new SongViewModel(AppComponent.getMusicServiceConnectionSingleton(this.viewModelComponentImpl.appComponent));
                    }
                    throw new AssertionError(this.id);
                }
            }

            public ViewModelComponentImpl(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl, c0_2 savedState) {
                this.appComponent = appComponent;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            }

            @Override
            public Map<String, ValueProvider<ViewModel>> getHiltViewModelMap() {
                ValueProvider<MainViewModel> mainProvider = this.mainViewModelProvider;
                // The null check is not synchronized, so two threads may each build a provider;
                // they are equivalent, and which one is kept does not matter.
                if (mainProvider == null) {
                    mainProvider = new SwitchingProvider<>(this.appComponent, this.activityRetainedComponentImpl, this.self, 0);
                    this.mainViewModelProvider = mainProvider;
                }
                ValueProvider<SongViewModel> songProvider = this.songViewModelProvider;
                if (songProvider == null) {
                    songProvider = new SwitchingProvider<>(this.appComponent, this.activityRetainedComponentImpl, this.self, 1);
                    this.songViewModelProvider = songProvider;
                }
                // The map keys are fully qualified class names; they must match the keys in
                // getHiltViewModelFactory, or a view model cannot be found.
                EntryChecks.checkEntryNotNull("com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel", mainProvider);
                EntryChecks.checkEntryNotNull("com.mp.musicplayer.mediasession.ui.viewmodels.SongViewModel", songProvider);
                // The 2 is the entry count, matching the two key/provider pairs in the array.
                return FrozenMap.create(2,
                        new Object[]{"com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel", mainProvider,
                        "com.mp.musicplayer.mediasession.ui.viewmodels.SongViewModel", songProvider});
            }
        }

        @Override
        public RetainedLifecycle b() {
            // Same double-checked sentinel pattern as the connection singleton, applied per
            // retained component.
            Object lifecycle = this.retainedLifecycle;
            if (lifecycle instanceof Uninitialized) {
                synchronized (lifecycle) {
                    Object current = this.retainedLifecycle;
                    if (current instanceof Uninitialized) {
                        current = new dagger.hilt.android.internal.managers.c_2.d_2();
                        ReentrancyCheck.check(this.retainedLifecycle, current);
                        this.retainedLifecycle = current;
                    }
                    lifecycle = current;
                }
            }
            return (RetainedLifecycle) lifecycle;
        }

        @Override
        public ActivityBuilderApi a() {
            return new ActivityCBuilder(this.appComponent, this.self);
        }

        public static final class ActivityCBuilder implements ActivityBuilderApi {
            public Activity activity;
            public final AppComponent appComponent;
            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;

            public ActivityCBuilder(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl) {
                this.appComponent = appComponent;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            }
        }

        /**
         * Activity-level component; the activity passed in is not stored.
         */
        public static final class ActivityCImpl extends ActivityBase {
            public final AppComponent appComponent;
            public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
            public final ActivityCImpl self = this;

            public static final class FragmentCBuilder implements FragmentBuilderApi {
                public final AppComponent appComponent;
                public final ActivityCImpl activityCImpl;
                public final ActivityRetainedComponentImpl activityRetainedComponentImpl;
                public Fragment fragment;

                public FragmentCBuilder(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityCImpl activityCImpl) {
                    this.appComponent = appComponent;
                    this.activityRetainedComponentImpl = activityRetainedComponentImpl;
                    this.activityCImpl = activityCImpl;
                }
            }

            /**
             * Fragment-level component; view model lookup goes through the owning activity's
             * factory.
             */
            public static final class FragmentCImpl extends FragmentBase {
                public final ActivityCImpl activityCImpl;

                public FragmentCImpl(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl, ActivityCImpl activityCImpl, Fragment fragment) {
                    this.activityCImpl = activityCImpl;
                }

                @Override
                public ViewModelFactories.FactorySource getFragmentViewModelFactory() {
                    return this.activityCImpl.getHiltViewModelFactory();
                }

                @Override
                public void injectLanguageFragment(LanguageFragment fragment) {
                }

                @Override
                public void injectMyMusicFragment(MyMusicFragment fragment) {
                    // Each injection gives the fragment a new controller; none are shared between
                    // fragments.
                    fragment.albumSongsController = new AlbumSongsController();
                }

                @Override
                public void injectArtistMusicListFragment(ArtistMusicListFragment fragment) {
                    fragment.albumSongsController = new AlbumSongsController();
                }

                @Override
                public void injectMainFragment(MainFragment fragment) {
                }

                @Override
                public void injectMusicPlayingFragment(MusicPlayingFragment fragment) {
                }

                @Override
                public void injectLibraryFragment(LibraryFragment fragment) {
                }
            }

            public ActivityCImpl(AppComponent appComponent, ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activity) {
                this.appComponent = appComponent;
                this.activityRetainedComponentImpl = activityRetainedComponentImpl;
            }

            @Override
            public FragmentBuilderApi c() {
                return new FragmentCBuilder(this.appComponent, this.activityRetainedComponentImpl, this.self);
            }

            @Override
            public ViewModelFactories.FactorySource getHiltViewModelFactory() {
                // Fails with NullPointerException if the application context is null.
                Application applicationContext = (Application) this.appComponent.applicationContextModule.context.getApplicationContext();
                Objects.requireNonNull(applicationContext, "Cannot return null from a non-@Nullable @Provides method");
                // These names list which view models the factory may create through the view model
                // component.
                FrozenSet viewModelKeys = FrozenSet.of("com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel",
                        "com.mp.musicplayer.mediasession.ui.viewmodels.SongViewModel");
                Builder viewModelComponentBuilder = new Builder(this.appComponent, this.activityRetainedComponentImpl);
                return new ViewModelFactories.FactorySource(applicationContext, viewModelKeys, viewModelComponentBuilder);
            }

            @Override
            public void injectMainActivity(MainActivity mainActivity) {
            }
        }
    }

    /**
     * Service component; player, data source factory and audio attributes are each created once
     * per instance and reused on later injections.
     */
    public static final class ServiceCImpl extends ServiceBase {
        public final AppComponent appComponent;
        public volatile Object exoPlayer = new Uninitialized();
        public volatile Object dataSourceFactory = new Uninitialized();
        public volatile Object audioAttributes = new Uninitialized();

        public ServiceCImpl(AppComponent appComponent, Service service) {
            this.appComponent = appComponent;
        }

        @Override
        public void injectMusicService(MusicService musicService) {
            Object factory = this.dataSourceFactory;
            if (factory instanceof Uninitialized) {
                synchronized (factory) {
                    Object currentFactory = this.dataSourceFactory;
                    if (currentFactory instanceof Uninitialized) {
                        Context context = PlayerModule.provideContext(this.appComponent.applicationContextModule);
                        MediaDataSource.Factory createdFactory = new MediaDataSource.Factory(context);
                        ReentrancyCheck.check(this.dataSourceFactory, createdFactory);
                        this.dataSourceFactory = createdFactory;
                        currentFactory = createdFactory;
                    }
                    factory = currentFactory;
                }
            }
            musicService.dataSourceFactory = (MediaDataSource.Factory) factory;
            Object player = this.exoPlayer;
            if (player instanceof Uninitialized) {
                synchronized (player) {
                    Object currentPlayer = this.exoPlayer;
                    if (currentPlayer instanceof Uninitialized) {
                        Context provideContext = PlayerModule.provideContext(this.appComponent.applicationContextModule);
                        Object attributes = this.audioAttributes;
                        if (attributes instanceof Uninitialized) {
                            synchronized (attributes) {
                                Object currentAttributes = this.audioAttributes;
                                if (currentAttributes instanceof Uninitialized) {
                                    // Attributes are built within the player's lock because the
                                    // player needs them, so they exist before the player is
                                    // created.
                                    currentAttributes = new AudioSettings(2, 0, 1, 1, null);
                                    ReentrancyCheck.check(this.audioAttributes, currentAttributes);
                                    this.audioAttributes = currentAttributes;
                                }
                                attributes = currentAttributes;
                            }
                        }
                        currentPlayer = PlayerModule.provideExoPlayer(provideContext, (AudioSettings) attributes);
                        ReentrancyCheck.check(this.exoPlayer, currentPlayer);
                        this.exoPlayer = currentPlayer;
                    }
                    player = currentPlayer;
                }
            }
            musicService.exoPlayer = (PlaybackEngine) player;
            // Unlike the cached fields, a new FirebaseMusicSource is created on every injection.
            musicService.firebaseMusicSource = new FirebaseMusicSource(PlayerModule.provideContext(this.appComponent.applicationContextModule));
        }
    }
}
