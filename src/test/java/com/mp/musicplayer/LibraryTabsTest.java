/*
 * Checks the artist tab, the library tab's album, folder and recent lists, and search, through the
 * app's main activity under Robolectric on four tagged MP3 files: Alice has three songs and Bob
 * one; albums Waters and Hills have two each; folder rock holds three and pop one. Tests click
 * through the screens, wait for an adapter to reach an expected item count, read row texts after a
 * forced layout and check the navigation destination. Playback checks wire the activity's media
 * controller straight to the service's session through a reflective proxy, then read the
 * ExoPlayer's current item. Tabs are found by the "f" plus position tags that ViewPager2's
 * FragmentStateAdapter gives its pages.
 */
package com.mp.musicplayer;

import static com.pelnotra.mp3playerfree.audioplayerapp.TaggedMp3.writeTaggedMp3;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

import com.android.providers.media.MediaProvider;
import com.google.android.exoplayer2.ExoPlayer;
import com.mp.musicplayer.mediasession.exoplayer.MusicService;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.MainFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;
import com.pelnotra.mp3playerfree.audioplayerapp.StartApp;

import kotlin.Pair;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/**
 * The older version's artist and library tabs, from its launcher activity, on songs by two artists in two
 * albums, lying in two folders.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTabsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Held directly, since no test here recreates the activity.
     */
    private MainActivity activity;

    @Before
    public void startOnSongsOfTwoArtists() throws Exception {
        // Alice's songs span both folders and both albums, so each grouping is checked on its own.
        writeMp3("rock/a.mp3", "Blue River", "Alice", "Waters");
        writeMp3("rock/b.mp3", "Morning Light", "Bob", "Waters");
        writeMp3("rock/c.mp3", "Zebra Dance", "Alice", "Hills");
        writeMp3("pop/d.mp3", "Night Song", "Alice", "Hills");
        System.setProperty(MediaProvider.FOLDER_PROPERTY, folder.getRoot().getAbsolutePath());
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        StartApp.bindMediaBrowserServices(MainActivity.class.getName());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Later steps click the main screen's views, so it must be shown with its view built.
        waitFor(() -> mainFragment() != null && mainFragment().getView() != null);
    }

    @Test
    public void artistTabListsTheArtistsAndAnArtistOpensTheirSongsWhichPlay() throws Exception {
        mainFragment().getBinding().layoutBottomNavigation.btnArtist.performClick();
        // tab(1) is the artist page; it must hold two artists.
        RecyclerView artists = waitFor(() -> list(tab(1), R.id.recyclerVeiw), 2);
        List<String> names = texts(artists, R.id.song_name);
        // Sorted because the artist order is not asserted.
        assertEquals(List.of("Alice", "Bob"), sorted(new ArrayList<>(names)));
        // Alice has three songs across two folders and two albums.
        assertEquals("Total songs (3)", texts(artists, R.id.artist_name).get(names.indexOf("Alice")));
        artists.getChildAt(names.indexOf("Alice")).performClick();
        RecyclerView songs = waitFor(() -> list(shownScreen(), R.id.recyclerVeiw), 3);
        assertEquals(R.id.artistMusicListFragment3, navController().getCurrentDestination().getId());
        assertEquals(List.of("Blue River", "Night Song", "Zebra Dance"), sorted(texts(songs, R.id.song_name)));
        // "Night Song" is the only song stored in pop/d.mp3.
        tapPlays(songs, "Night Song", "pop/d.mp3");
    }

    @Test
    public void twoSongsDeletedInTurnFromAnArtistsSongsLeaveTheRest() {
        mainFragment().getBinding().layoutBottomNavigation.btnArtist.performClick();
        RecyclerView artists = waitFor(() -> list(tab(1), R.id.recyclerVeiw), 2);
        artists.getChildAt(texts(artists, R.id.song_name).indexOf("Alice")).performClick();
        RecyclerView songs = waitFor(() -> list(shownScreen(), R.id.recyclerVeiw), 3);
        // The current song is refused deletion; of the others, the upper one goes first, then the one below it.
        List<String> rest = texts(songs, R.id.song_name);
        List<String> deleted = new ArrayList<>(rest);
        // The current item may be null; then remove(null) removes nothing and the first two rows
        // are deleted.
        model.SongModel current = activity.viewModel.currentMediaItem.getValue();
        deleted.remove(current == null ? null : current.title);
        // Example: rows Blue River, Night Song, Zebra Dance with Night Song current leave Blue
        // River and Zebra Dance to delete, in that order.
        for (String title : deleted.subList(0, 2)) {
            // The index is read again each turn, since the first deletion shifts the rows below
            // it.
            songs.getChildAt(texts(songs, R.id.song_name).indexOf(title)).findViewById(R.id.dialog_button).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.txtDelete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
            waitFor(() -> !texts(songs, R.id.song_name).contains(title));
        }
        rest.removeAll(deleted.subList(0, 2));
        assertEquals(rest, texts(songs, R.id.song_name));
    }

    @Test
    public void libraryTabListsTheAlbumsAndAnAlbumOpensItsSongsWhichPlay() throws Exception {
        mainFragment().getBinding().layoutBottomNavigation.btnLib.performClick();
        // tab(4) is the library page; its albums list must hold two albums.
        RecyclerView albums = waitFor(() -> list(tab(4), R.id.albumsRecyclerView), 2);
        assertEquals(List.of("Hills", "Waters"), sorted(texts(albums, R.id.song_n)));
        assertEquals(List.of("Total songs (2)", "Total songs (2)"), texts(albums, R.id.artist_n));
        albums.getChildAt(texts(albums, R.id.song_n).indexOf("Hills")).performClick();
        RecyclerView songs = waitFor(() -> list(shownScreen(), R.id.recyclerVeiw), 2);
        assertEquals(R.id.albumMusicListFragment, navController().getCurrentDestination().getId());
        assertEquals(List.of("Night Song", "Zebra Dance"), sorted(texts(songs, R.id.song_name)));
        tapPlays(songs, "Zebra Dance", "rock/c.mp3");
    }

    @Test
    public void aSongTappedInAnAlbumIsFollowedByThatAlbumsNextSong() throws Exception {
        mainFragment().getBinding().layoutBottomNavigation.btnLib.performClick();
        RecyclerView albums = waitFor(() -> list(tab(4), R.id.albumsRecyclerView), 2);
        albums.getChildAt(texts(albums, R.id.song_n).indexOf("Hills")).performClick();
        RecyclerView songs = waitFor(() -> list(shownScreen(), R.id.recyclerVeiw), 2);
        // Unsorted here: the album lists Night Song before Zebra Dance, which the skip below
        // depends on.
        assertEquals(List.of("Night Song", "Zebra Dance"), texts(songs, R.id.song_name));
        tapPlays(songs, "Night Song", "pop/d.mp3");
        // Goes through the relay tapPlays installed, so the command reaches the session.
        activity.viewModel.getMusicServiceConnection().getTransportControls().skipToNext();
        ExoPlayer player = MusicService.getInstance().exoPlayer;
        String next = new File(folder.getRoot(), "rock/c.mp3").getPath();
        waitFor(() -> player.getCurrentMediaItem() != null && next.equals(player.getCurrentMediaItem().localConfiguration.uri.getPath()));
        assertEquals(next, player.getCurrentMediaItem().localConfiguration.uri.getPath());
        // The queue holds only the album's two songs.
        assertEquals(2, player.getMediaItemCount());
    }

    @Test
    public void libraryTabListsTheFoldersAndAFolderOpensItsSongsWhichPlay() throws Exception {
        mainFragment().getBinding().layoutBottomNavigation.btnLib.performClick();
        RecyclerView folders = waitFor(() -> list(tab(4), R.id.foldersRecyclerView), 2);
        // Folder rows are named after the two folder names.
        assertEquals(List.of("pop", "rock"), sorted(texts(folders, R.id.song_n)));
        folders.getChildAt(texts(folders, R.id.song_n).indexOf("rock")).performClick();
        RecyclerView songs = waitFor(() -> list(shownScreen(), R.id.recyclerVeiw), 3);
        assertEquals(R.id.foldersSongsFragment, navController().getCurrentDestination().getId());
        assertEquals(List.of("Blue River", "Morning Light", "Zebra Dance"), sorted(texts(songs, R.id.song_name)));

        tapPlays(songs, "Morning Light", "rock/b.mp3");
        // Playing from a folder keeps the folder screen shown.
        assertEquals(R.id.foldersSongsFragment, navController().getCurrentDestination().getId());
    }

    @Test
    public void aSongPlayedFromTheSearchIsListedInTheLibrary() {
        MainFragment main = mainFragment();
        main.getBinding().layoutTopBar.btnSearch.performClick();
        main.getBinding().layoutTopBar.searchText.requestFocus();
        // Waits for the data store before typing, so the search has data to filter.
        waitFor(() -> main.getDataStore() != null);
        main.getBinding().layoutTopBar.searchText.setText("river");
        RecyclerView results = waitFor(() -> main.getBinding().searchRecyclerView, 1);
        // Called for its layout pass, so child 0 exists before it is clicked.
        texts(results, R.id.song_name);
        results.getChildAt(0).performClick();
        waitFor(() -> navController().getCurrentDestination().getId() == R.id.musicPlayingFragment);
        // Navigating up returns to the main screen.
        navController().navigateUp();
        waitFor(() -> mainFragment() != null && mainFragment().getView() != null);
        mainFragment().getBinding().layoutBottomNavigation.btnLib.performClick();
        // Waits for the song rather than a row count: a song an earlier test played may still be landing in the database.
        Supplier<RecyclerView> recent = () -> list(tab(4), R.id.recentRecyclerView);
        waitFor(() -> recent.get() != null && texts(recent.get(), R.id.song_n).contains("Blue River"));
        assertTrue(texts(recent.get(), R.id.song_n).contains("Blue River"));
    }

    /** Taps the song row with the given title: the player plays that song's file. */
    private void tapPlays(RecyclerView songs, String title, String file) throws Exception {
        // Installed before the tap, so the play command from the controller reaches the session.
        relayControllerCommandsToTheSession();
        MusicService.getInstance().updateSongsList(true);
        songs.getChildAt(texts(songs, R.id.song_name).indexOf(title)).performClick();
        ExoPlayer player = MusicService.getInstance().exoPlayer;
        waitFor(() -> player.getCurrentMediaItem() != null && player.isPlaying());
        // The played item's path must equal the file under the temporary folder.
        assertEquals(new File(folder.getRoot(), file).getPath(), player.getCurrentMediaItem().localConfiguration.uri.getPath());
    }

    /**
     * The host has no media session service: as the system would, a controller's command is handed to the
     * session's own callback binder (ISessionController.x(package, args) -> ISessionCallback.onX(package, pid, uid, args)).
     */
    private void relayControllerCommandsToTheSession() throws Exception {
        // The compat session's framework session holds mCbStub, the binder that receives commands
        // for the session callback.
        MediaSessionCompat session = ReflectionHelpers.getField(MusicService.getInstance(), "mediaSession");
        Object callback = ReflectionHelpers.getField(session.getMediaSession(), "mCbStub");
        // The framework controller wrapped by the compat controller inside the view model's
        // service connection.
        Object controller = ((MediaControllerCompat) ReflectionHelpers.getField(ReflectionHelpers.getField(activity.viewModel, "musicServiceConnection"), "mediaController")).getMediaController();
        Class<?> type = Class.forName("android.media.session.ISessionController");
        // A proxy implementing ISessionController stands in for the controller's binder.
        Object relay = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            // Maps a call name to its callback name, e.g. "play" becomes "onPlay".
            String name = "on" + Character.toUpperCase(method.getName().charAt(0)) + method.getName().substring(1);
            for (Method target : callback.getClass().getMethods()) {
                // The callback form takes two more arguments than the controller form; calls with
                // no arguments never match.
                if (target.getName().equals(name) && args != null && target.getParameterCount() == args.length + 2) {
                    // Example: play(pkg) becomes onPlay(pkg, 0, uid), with pid 0 and this
                    // process's uid after the package and the rest shifted up by two.
                    Object[] forwarded = new Object[args.length + 2];
                    forwarded[0] = args[0];
                    forwarded[1] = 0;
                    forwarded[2] = android.os.Process.myUid();
                    System.arraycopy(args, 1, forwarded, 3, args.length - 1);
                    return target.invoke(callback, forwarded);
                }
            }
            Class<?> r = method.getReturnType();
            // Unmatched calls get a default: false, 0 or 0L for those primitive returns, null
            // otherwise.
            return r == boolean.class ? false : r == int.class ? 0 : r == long.class ? 0L : null;
        });
        // Swapped in so the controller's calls go to the proxy.
        ReflectionHelpers.setField(controller, "mSessionBinder", relay);
    }

    private Fragment tab(int position) {
        // Null when the main screen is not shown or the page has not been created.
        return mainFragment() == null ? null : mainFragment().getChildFragmentManager().findFragmentByTag("f" + position);
    }

    private Fragment navHost() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
    }

    private androidx.navigation.NavController navController() {
        return NavHostFragment.findNavController(navHost());
    }

    private Fragment shownScreen() {
        return navHost().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private MainFragment mainFragment() {
        Fragment shown = shownScreen();
        // Null rather than a cast error, so waits can poll while another screen is up.
        return shown instanceof MainFragment ? (MainFragment) shown : null;
    }

    private static RecyclerView list(Fragment fragment, int id) {
        // Null for a missing fragment or view, or a view of another type.
        View view = fragment == null || fragment.getView() == null ? null : fragment.getView().findViewById(id);
        return view instanceof RecyclerView ? (RecyclerView) view : null;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Forced exact layout so the list creates child views to read from.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static List<String> sorted(List<String> texts) {
        // Sorts in place by natural order and gives back the same list.
        texts.sort(null);
        return texts;
    }

    /** Runs the main looper until the supplied list shows the given number of rows, and returns it. */
    private static RecyclerView waitFor(Supplier<RecyclerView> list, int rows) {
        // Counts adapter items instead of laid-out rows; gives up without failing after the tries
        // run out.
        waitFor(() -> list.get() != null && list.get().getAdapter() != null && list.get().getAdapter().getItemCount() == rows);
        return list.get();
    }

    private static void waitFor(java.util.function.BooleanSupplier condition) {
        // Up to 100 tries, each advancing the main looper by 100 ms and sleeping 20 ms real time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void writeMp3(String name, String title, String artist, String album) throws Exception {
        // TIT2, TPE1 and TALB are the ID3v2 title, artist and album frames.
        writeTaggedMp3(new File(folder.getRoot(), name), 1, new Pair<>("TIT2", title), new Pair<>("TPE1", artist), new Pair<>("TALB", album));
    }
}
