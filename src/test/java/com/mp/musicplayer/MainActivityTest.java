/*
 * Runs MainActivity under Robolectric on a temporary folder of three tagged MP3s that
 * MediaProvider serves, then checks the song list, search, sort, the premium and settings screens,
 * playback through MusicService's ExoPlayer, the mini player, the now-playing screen and the
 * session's launch intent. Before each test, the setup writes the files, points the provider at
 * the folder, grants READ_MEDIA_AUDIO and waits until the list shows three rows. The helpers reach
 * the nav host's primary fragment, the RecyclerView rows and the service singleton. Loading and
 * playback finish asynchronously, so waitFor polls a condition while it advances the main looper.
 */
package com.mp.musicplayer;

import static com.pelnotra.mp3playerfree.audioplayerapp.TaggedMp3.writeTaggedMp3;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.mp.musicplayer.mediasession.exoplayer.MusicService;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.MainFragment;
import com.mp.musicplayer.ui.fragments.MusicPlayingFragment;
import com.mp.musicplayer.ui.fragments.PremiumFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;
import com.pelnotra.mp3playerfree.audioplayerapp.StartApp;
import config.AppConfig;
import config.PreferenceStore;
import model.SongModel;
import state.AppState;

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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The older version from its launcher activity, on a media folder of three tagged MP3 files.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit gives each test a fresh directory and deletes it afterwards, so files written by one
     * test never reach the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Replaced in theSessionsActivityOpensTheNowPlayingScreen by an activity built from the
     * session's intent; every helper reads whichever activity is current.
     */
    private MainActivity activity;

    @Before
    public void startOnAFolderOfSongs() throws Exception {
        // File names run in a different order from titles: a.mp3 holds Zebra Dance and b.mp3 holds
        // Blue River. So a list sorted by title (Blue, Morning, Zebra) can be told apart from one
        // sorted by file name (Zebra, Blue, Morning).
        writeMp3("b.mp3", "Blue River", "Alice");
        writeMp3("a.mp3", "Zebra Dance", "Carol");
        writeMp3("c.mp3", "Morning Light", "Bob");
        // Set before the provider is registered on the next line, under "media", the authority
        // that MediaStore URIs use.
        System.setProperty(MediaProvider.FOLDER_PROPERTY, folder.getRoot().getAbsolutePath());
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Granted before the activity is built, so it can read songs at once; SongOptionsTest
        // covers the denied path.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        StartApp.bindMediaBrowserServices(MainActivity.class.getName());
        // setup() drives the activity through create, start, resume and visible, so the nav host
        // and its first screen exist when get() returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor gives up silently after 100 rounds, so a list that never fills shows up as a
        // failed assertion in the test itself.
        waitFor(() -> songTitles().size() == 3);
    }

    @Test
    public void passesTheSplashAndListsTheSongs() {
        assertEquals(3, songTitles().size());
        // containsAll checks only which titles are present, not the order they load in.
        assertEquals(true, songTitles().containsAll(List.of("Blue River", "Zebra Dance", "Morning Light")));
    }

    @Test
    public void searchNarrowsTheList() {
        MainFragment main = mainFragment();
        main.getBinding().layoutTopBar.btnSearch.performClick();
        main.getBinding().layoutTopBar.searchText.requestFocus();
        waitFor(() -> main.getDataStore() != null);
        // Lower-case "river" must match "Blue River", so the filter ignores case; no other title
        // contains it.
        main.getBinding().layoutTopBar.searchText.setText("river");
        RecyclerView results = main.getBinding().searchRecyclerView;
        // getAdapter() is checked first because the search list may have no adapter until the
        // first filter runs.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(List.of("Blue River"), titles(results));
    }

    @Test
    public void sortingByTitleReordersTheList() {
        mainFragment().getBinding().layoutTopBar.btnSort.performClick();
        // The sort button opens a dialog; idling the looper lets it show before getLatestDialog
        // reads it.
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        sheet.findViewById(R.id.txtByTitle).performClick();
        // Sorting by title gives plain alphabetical order of the three titles.
        waitFor(() -> songTitles().equals(List.of("Blue River", "Morning Light", "Zebra Dance")));
        assertEquals(List.of("Blue River", "Morning Light", "Zebra Dance"), songTitles());
    }

    @Test
    public void proButtonOpensThePremiumScreenWhoseGoProStaysUnpaid() {
        mainFragment().getBinding().layoutTopBar.proBg2.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.premiumFragment, navController().getCurrentDestination().getId());
        PremiumFragment premium = (PremiumFragment) navHost().getChildFragmentManager().getPrimaryNavigationFragment();
        // Tapping Go Pro leads back to the main screen without setting AppConfig.isPremium, so the
        // pro button stays visible.
        premium.binding.goPro.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.mainFragment, navController().getCurrentDestination().getId());
        assertFalse(AppConfig.isPremium);
        assertEquals(View.VISIBLE, mainFragment().getBinding().layoutTopBar.proBg2.getVisibility());
    }

    @Test
    public void menuIconOpensSettingsWhoseRowsOpenFeedbackAndGoBack() {
        mainFragment().getBinding().layoutTopBar.menuIcon.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.settingFragment, navController().getCurrentDestination().getId());
        // Once a screen is navigated to, its views sit in the activity's hierarchy, so
        // activity.findViewById reaches them directly.
        activity.findViewById(R.id.txt_feedback).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.userFeedbackFragment, navController().getCurrentDestination().getId());
        activity.findViewById(R.id.backFeedback).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.settingFragment, navController().getCurrentDestination().getId());
        activity.findViewById(R.id.btn_back).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.mainFragment, navController().getCurrentDestination().getId());
    }

    @Test
    public void aTappedSongPlaysAndShowsInTheMiniPlayerWhichOpensTheNowPlayingScreen() {
        String title = playSecondSong();
        assertEquals(title, playingTitle());
        assertTrue(MusicService.getInstance().exoPlayer.isPlaying());
        // The foreground notification is posted after playback starts, so it is polled rather than
        // read at once.
        waitFor(() -> Shadows.shadowOf(MusicService.getInstance()).getLastForegroundNotification() != null);
        assertNotNull(Shadows.shadowOf(MusicService.getInstance()).getLastForegroundNotification());
        MainFragment main = mainFragment();
        assertEquals(View.VISIBLE, main.getBinding().musicPlay.getRoot().getVisibility());
        assertEquals(title, main.getBinding().musicPlay.titleText.getText().toString());
        assertEquals(song(title).artist, main.getBinding().musicPlay.artistText.getText().toString());
        // btnPlay toggles playback: this first tap pauses, and pausing also takes the service out
        // of the foreground.
        main.getBinding().musicPlay.btnPlay.performClick();
        waitFor(() -> !MusicService.getInstance().exoPlayer.isPlaying());
        assertFalse(MusicService.getInstance().exoPlayer.isPlaying());
        assertTrue(Shadows.shadowOf(MusicService.getInstance()).isForegroundStopped());
        // Played again, the service is back in foreground.
        main.getBinding().musicPlay.btnPlay.performClick();
        waitFor(() -> !Shadows.shadowOf(MusicService.getInstance()).isForegroundStopped());
        assertTrue(MusicService.getInstance().exoPlayer.isPlaying());
        assertFalse(Shadows.shadowOf(MusicService.getInstance()).isForegroundStopped());
        // Tapping the mini player opens the now-playing screen; nowPlaying() waits for it to
        // resume.
        main.getBinding().musicPlay.getRoot().performClick();
        assertEquals(title, shownTitle(nowPlaying()));
    }

    @Test
    public void theRestoredSongPlaysWhenTapped() {
        // A current item is restored at startup before any tap, and this test plays exactly that
        // song from its row.
        waitFor(() -> activity.viewModel.currentMediaItem.getValue() != null);
        String title = activity.viewModel.currentMediaItem.getValue().title;
        RecyclerView list = activity.findViewById(R.id.recyclerVeiw);
        list.getChildAt(titles(list).indexOf(title)).performClick();
        waitFor(() -> MusicService.getInstance().exoPlayer.isPlaying());
        assertTrue(MusicService.getInstance().exoPlayer.isPlaying());
        assertEquals(title, playingTitle());
        assertEquals(View.VISIBLE, mainFragment().getBinding().musicPlay.getRoot().getVisibility());
    }

    @Test
    public void theMiniPlayerShowsAfterReturningFromNowPlaying() {
        String title = playSecondSong();
        mainFragment().getBinding().musicPlay.getRoot().performClick();
        nowPlaying().binding.btnBack.performClick();
        waitFor(() -> navHost().getChildFragmentManager().getPrimaryNavigationFragment() instanceof MainFragment);
        // Called only for its side effect: measuring and laying out the list again after
        // navigating back.
        titles(activity.findViewById(R.id.recyclerVeiw));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, mainFragment().getBinding().musicPlay.getRoot().getVisibility());
        assertEquals(title, mainFragment().getBinding().musicPlay.titleText.getText().toString());
    }

    @Test
    public void nextAndPreviousChangeTheSongShown() {
        String title = playSecondSong();
        mainFragment().getBinding().musicPlay.getRoot().performClick();
        MusicPlayingFragment playing = nowPlaying();
        // The next song is the one after the played one in AppState.songs, which is the order
        // btnNext must follow.
        int index = AppState.songs.indexOf(song(title));
        String next = AppState.songs.get(index + 1).title;
        playing.binding.layoutMusicControllers.btnNext.performClick();
        waitFor(() -> next.equals(playingTitle()) && next.equals(shownTitle(playing)));
        assertEquals(next, playingTitle());
        assertEquals(next, shownTitle(playing));
        playing.binding.layoutMusicControllers.btnPrevious.performClick();
        waitFor(() -> title.equals(playingTitle()) && title.equals(shownTitle(playing)));
        assertEquals(title, playingTitle());
        assertEquals(title, shownTitle(playing));
    }

    @Test
    public void shuffleAndRepeatAreKeptForTheNextNowPlayingScreen() {
        playSecondSong();
        mainFragment().getBinding().musicPlay.getRoot().performClick();
        MusicPlayingFragment playing = nowPlaying();
        ExoPlayer player = MusicService.getInstance().exoPlayer;
        PreferenceStore prefs = new PreferenceStore(activity);
        playing.binding.btnShuffle.performClick();
        assertTrue(prefs.isShuffle());
        // Shuffle changes both the stored preference and the live player.
        assertTrue(player.getShuffleModeEnabled());
        playing.binding.btnRepeat.performClick();
        // Turning repeat on also turns shuffle off in both the preferences and the player, so the
        // two never hold together.
        assertTrue(prefs.isRepeat());
        assertFalse(prefs.isShuffle());
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());
        assertFalse(player.getShuffleModeEnabled());
        // A new player repeats nothing; the next now-playing screen sets it from the preferences.
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        playing.binding.btnBack.performClick();
        waitFor(() -> navHost().getChildFragmentManager().getPrimaryNavigationFragment() instanceof MainFragment);
        mainFragment().getBinding().musicPlay.getRoot().performClick();
        nowPlaying();
        // Reopening the screen restores repeat-one from the preferences onto the same player
        // instance.
        assertEquals(Player.REPEAT_MODE_ONE, player.getRepeatMode());
    }

    @Test
    public void draggingTheSeekBarMovesThePlayersPosition() {
        playSecondSong();
        mainFragment().getBinding().musicPlay.getRoot().performClick();
        MusicPlayingFragment playing = nowPlaying();
        SeekBar seekBar = playing.binding.layoutMusicControllers.seekbar;
        // The maximum tracks the song's duration in ms; waiting past 40 000 ensures the duration
        // is known and the midpoint lies beyond 20 s.
        waitFor(() -> seekBar.getMax() > 40_000);
        View root = activity.getWindow().getDecorView();
        // Nothing has laid the views out, so the seek bar would have zero width; measuring the
        // decor view at 1080×1920 gives touch x positions a real meaning.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        float y = seekBar.getHeight() / 2f;
        // middle is the centre of the track between the paddings. For example, width 1000 with 20
        // px padding on each side gives 20 + 960/2 = 500, which maps to about half the maximum.
        float start = seekBar.getPaddingLeft(), middle = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        // Down at the track's start, a move to the middle, then up; the release is expected to
        // seek the player to the bar's new progress.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, start, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, middle, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, middle, y, 0));
        ExoPlayer player = MusicService.getInstance().exoPlayer;
        // With a maximum of 50 000, half is 25 000, so the next check accepts positions from 23
        // 000 up to 34 999.
        long half = seekBar.getMax() / 2;
        waitFor(() -> player.getCurrentPosition() >= half - 2_000);
        assertTrue(player.getCurrentPosition() >= half - 2_000 && player.getCurrentPosition() < half + 10_000);
        // The bar follows the playing song.
        waitFor(() -> seekBar.getProgress() >= half + 3_000);
        // A progress of at least 3 s past the seek point shows the bar keeps advancing, and it may
        // lead the player by no more than 500 ms.
        assertTrue(seekBar.getProgress() >= half + 3_000 && seekBar.getProgress() <= player.getCurrentPosition() + 500);
    }

    @Test
    public void theSessionsActivityOpensTheNowPlayingScreen() throws Exception {
        String title = playSecondSong();
        // As MediaController.getSessionActivity() asks the system, which the notification's tap starts.
        Object session = ReflectionHelpers.getField(activity.viewModel.getMusicServiceConnection().mediaController.getMediaController(), "mSessionBinder");
        PendingIntent sessionActivity = ReflectionHelpers.callInstanceMethod(session, "getLaunchPendingIntent");
        // A PendingIntent may hold several intents; the last one is the activity that would come
        // to the front.
        Intent[] intents = Shadows.shadowOf(sessionActivity).getSavedIntents();
        activity = Robolectric.buildActivity(MainActivity.class, intents[intents.length - 1]).setup().get();
        MusicPlayingFragment playing = nowPlaying();
        // Opened from the session, the now-playing screen receives shouldShowAds as false.
        assertFalse(playing.requireArguments().getBoolean("shouldShowAds"));
        waitFor(() -> title.equals(shownTitle(playing)));
        assertEquals(title, shownTitle(playing));
    }

    /** Taps the list's second song and waits until the mini player shows it and it plays; returns its title. */
    private String playSecondSong() {
        RecyclerView list = activity.findViewById(R.id.recyclerVeiw);
        // Lays the list out so that the row at index 1 exists as a child view.
        titles(list);
        View row = list.getChildAt(1);
        String title = ((TextView) row.findViewById(R.id.song_name)).getText().toString();
        row.performClick();
        // Waits for both the mini player's title and playback, since they update separately.
        waitFor(() -> title.equals(mainFragment().getBinding().musicPlay.titleText.getText().toString()) && MusicService.getInstance().exoPlayer.isPlaying());
        return title;
    }

    private static SongModel song(String title) {
        // Titles are taken as unique: with duplicates the first match wins, and an unknown title
        // throws NoSuchElementException.
        return AppState.songs.stream().filter(song -> song.title.equals(title)).findFirst().get();
    }

    /** The title of the song the player plays. */
    private static String playingTitle() {
        // Matched by the URI's path against SongModel.path, so song paths must equal what
        // Uri.getPath returns for the item.
        String path = MusicService.getInstance().exoPlayer.getCurrentMediaItem().localConfiguration.uri.getPath();
        return AppState.songs.stream().filter(song -> song.path.equals(path)).findFirst().get().title;
    }

    private MusicPlayingFragment nowPlaying() {
        // Waiting for the resumed state, not just the type, ensures the binding and the pager's
        // adapter are ready for use.
        waitFor(() -> navHost().getChildFragmentManager().getPrimaryNavigationFragment() instanceof MusicPlayingFragment
                && navHost().getChildFragmentManager().getPrimaryNavigationFragment().isResumed());
        return (MusicPlayingFragment) navHost().getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The title on the now-playing pager's current page. */
    private static String shownTitle(MusicPlayingFragment playing) {
        // Looks up the pager's current page index in the adapter's item list.
        return playing.adapterSnap.getItems().get(playing.binding.recyclerVeiw.getCurrentItem()).title;
    }

    private Fragment navHost() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
    }

    private NavController navController() {
        return NavHostFragment.findNavController(navHost());
    }

    private MainFragment mainFragment() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        // The cast throws ClassCastException unless the main screen is the primary fragment, so
        // callers use this only when it is shown.
        return (MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private List<String> songTitles() {
        View list = activity.findViewById(R.id.recyclerVeiw);
        // Gives an empty list until the layout holding the list exists, so waitFor can poll it
        // from the very start.
        return list instanceof RecyclerView ? titles((RecyclerView) list) : new ArrayList<>();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Exact 1080×1920 specs let the RecyclerView bind rows; only bound children are read, so
        // this sees as many rows as fit that height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.song_name)).getText().toString());
        }
        return titles;
    }

    private static void waitFor(BooleanSupplier condition) {
        // At most 100 rounds, each running 100 ms of looper time and then sleeping 20 ms of real
        // time for background threads: up to 10 s of looper time and about 2 s of wall time. It
        // returns without failing if the condition never holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Turns an interrupt into a test failure rather than a silent early stop.
                throw new AssertionError(e);
            }
        }
    }

    private void writeMp3(String name, String title, String artist) throws Exception {
        // TIT2 and TPE1 are the ID3v2 frame ids for the title and the lead artist.
        writeTaggedMp3(new File(folder.getRoot(), name), 52, new Pair<>("TIT2", title), new Pair<>("TPE1", artist));
    }
}
