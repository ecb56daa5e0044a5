/*
 * Drives the app's main activity under Robolectric, checking favourites, playlists and long-press
 * selection against a media folder of three tagged MP3 files. Setup writes the files into a
 * temporary folder, points the media provider at it, grants the audio permission and waits until
 * the songs tab lists three rows. Tests act mostly through clicks on views and dialogs, then read
 * results back by laying out lists and collecting row titles. Helpers locate the shown navigation
 * screen, a tab inside the main screen, or the latest dialog. Every wait goes through waitFor,
 * which runs the main looper in steps and gives up without failing, so the asserts after a wait
 * are what catch a slow or wrong state. AppState.favorites is static state shared across the app
 * that one test clears by hand before recreating the activity.
 */
package com.mp.musicplayer;

import static com.pelnotra.mp3playerfree.audioplayerapp.TaggedMp3.writeTaggedMp3;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.providers.media.MediaProvider;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.FavouriteFragment;
import com.mp.musicplayer.ui.fragments.LongPressedFragment;
import com.mp.musicplayer.ui.fragments.MainFragment;
import com.mp.musicplayer.ui.fragments.MusicPlayingFragment;
import com.mp.musicplayer.ui.fragments.NewPlaylistSongsFragment;
import com.mp.musicplayer.ui.fragments.PlaylistFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;
import com.pelnotra.mp3playerfree.audioplayerapp.StartApp;
import app.ui.handlers.MyMusicFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The older version's favourites, playlists and long-press selection, from its launcher activity, over its Room
 * database on Robolectric's SQLite and a media folder of three tagged MP3 files.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesPlaylistsTest {
    /**
     * A fresh folder for each test, deleted afterwards; the media provider scans it, and the
     * delete tests count the files left in it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Kept instead of the activity itself because recreate() swaps in a new instance; activity()
     * always reads the current one from here.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void startOnAFolderOfSongs() throws Exception {
        // a.mp3 holds "Zebra Dance" and b.mp3 holds "Blue River", so file-name order and title
        // order disagree.
        writeMp3("b.mp3", "Blue River");
        writeMp3("a.mp3", "Zebra Dance");
        writeMp3("c.mp3", "Morning Light");
        // Set before setupContentProvider creates the provider and before the activity starts.
        System.setProperty(MediaProvider.FOLDER_PROPERTY, folder.getRoot().getAbsolutePath());
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        // Granted before the activity is built, so its first start already has the audio
        // permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        StartApp.bindMediaBrowserServices(MainActivity.class.getName());
        // setup() takes the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Later steps index rows 0 to 2 of the songs list, so all three songs must be loaded
        // first.
        waitFor(() -> titles(onScreen(R.id.recyclerVeiw)).size() == 3);
    }

    @Test
    public void aLikedSongIsInFavouritesAfterARestartUntilItIsUnliked() {
        String liked = likeTheSongOnTheNowPlayingScreen();
        // The like lands in AppState.favorites asynchronously, so the test waits for it before
        // leaving the screen.
        waitFor(() -> AppState.favorites.size() == 1);
        // Back to the main screen first, since openTab inside favourites() waits for MainFragment
        // to be shown.
        onScreen(R.id.btnBack).performClick();
        assertEquals(List.of(liked), favourites());

        // A new start reads the favourites back from the database.
        AppState.favorites.clear();
        // recreate() builds a new activity; with the static list emptied, the one favourite can
        // only come back from the database.
        controller.recreate();
        waitFor(() -> AppState.favorites.size() == 1);
        assertEquals(List.of(liked), favourites());

        // Tapping the heart on the same song again unlikes it; the equality check shows the same
        // song was on the page.
        assertEquals(liked, likeTheSongOnTheNowPlayingScreen());
        waitFor(() -> AppState.favorites.isEmpty());
        onScreen(R.id.btnBack).performClick();
        assertEquals(List.of(), favourites());
    }

    @Test
    public void aPlaylistIsCreatedFilledRenamedAndDeleted() {
        openTab(R.id.btnPlaylist);
        // Tapping the create row opens the name dialog that nameInLatestDialog fills and saves.
        tab(PlaylistFragment.class).getBinding().mainCon.performClick();
        nameInLatestDialog(R.id.txt_newname, "Road trip", R.id.btn_save);
        waitFor(() -> playlistRows().size() == 1);
        assertEquals(List.of("Road trip"), playlistRows());

        // A song's menu in the songs tab: "add to playlist" turns the menu into the playlist sheet.
        openTab(R.id.btnMusic);
        RecyclerView songs = tab(MyMusicFragment.class).getBinding().recyclerVeiw;
        // Title of the first row, read before its menu opens, to compare with the playlist's
        // contents later.
        String song = titles(songs).get(0);
        songs.getChildAt(0).findViewById(R.id.dialog_button).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.txtAddToPlaylist).performClick();
        // Picking "add to playlist" must show a new dialog, so the test waits until the latest
        // dialog is another one.
        waitFor(() -> ShadowDialog.getLatestDialog() != menu);
        assertFalse(menu.isShowing());
        // One song is added, so exactly one "added" toast is expected.
        pickPlaylist(ShadowDialog.getLatestDialog(), "Road trip", 1);
        assertEquals(List.of(song), songsOfPlaylist("Road trip"));
        // After recreate the playlist and its song must come from storage.
        controller.recreate();
        assertEquals(List.of(song), songsOfPlaylist("Road trip"));
        // Expected subtitle, e.g. the total_songs string followed by " (1)" for one song.
        String count = activity().getString(R.string.total_songs) + " (1)";
        waitFor(() -> count.equals(((TextView) playlistRow(0).findViewById(R.id.artist_name)).getText().toString()));
        assertEquals(count, ((TextView) playlistRow(0).findViewById(R.id.artist_name)).getText().toString());
        // A refresh binds the row again, twice: it keeps its count and still opens its playlist.
        RecyclerView playlists = tab(PlaylistFragment.class).getBinding().recyclerView;
        // Two rounds of notify and layout make the adapter bind the row twice.
        for (int i = 0; i < 2; i++) {
            playlists.getAdapter().notifyDataSetChanged();
            layOut(playlists);
        }
        waitFor(() -> count.equals(((TextView) playlistRow(0).findViewById(R.id.artist_name)).getText().toString()));
        assertEquals(count, ((TextView) playlistRow(0).findViewById(R.id.artist_name)).getText().toString());
        assertEquals(List.of(song), songsOfPlaylist("Road trip"));

        // The row's menu offers rename, which opens the same name dialog as creation.
        playlistRow(0).findViewById(R.id.dialog_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_rename).performClick();
        nameInLatestDialog(R.id.txt_newname, "Long drive", R.id.btn_save);
        waitFor(() -> playlistRows().equals(List.of("Long drive")));
        assertEquals(List.of("Long drive"), playlistRows());

        // The song's own sheet in the playlist removes it from there; its file stays.
        playlistRow(0).performClick();
        // Tapping a playlist row navigates to its song list screen.
        waitFor(() -> shownScreen() instanceof NewPlaylistSongsFragment && shownScreen().getView() != null);
        RecyclerView inPlaylist = onScreen(R.id.recyclerVeiw);
        waitFor(() -> titles(inPlaylist).size() == 1);
        inPlaylist.getChildAt(0).findViewById(R.id.dialog_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtRemove).performClick();
        waitFor(() -> titles(inPlaylist).isEmpty());
        assertEquals(activity().getString(R.string.song_rem), ShadowToast.getTextOfLatestToast());
        // Removing from a playlist leaves all three files in the folder.
        assertEquals(3, folder.getRoot().list().length);
        onScreen(R.id.backButton).performClick();
        // Back returns to the main screen, where playlistRow can find the list again.
        waitFor(() -> shownScreen() instanceof MainFragment);

        playlistRow(0).findViewById(R.id.dialog_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete).performClick();
        // Delete asks for confirmation in a second dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> playlistRows().isEmpty());
        // With no playlists left, the empty label shows.
        assertEquals(View.VISIBLE, tab(PlaylistFragment.class).getBinding().txtEmpty.getVisibility());
    }

    @Test
    public void anEmptyOrTakenPlaylistNameIsRefused() {
        openTab(R.id.btnPlaylist);
        tab(PlaylistFragment.class).getBinding().iconCreate.performClick();
        // Two spaces count as empty: the field gets an error and the dialog stays, so the same
        // field is reused below.
        EditText name = nameInLatestDialog(R.id.txt_newname, "  ", R.id.btn_save);
        assertEquals(activity().getString(R.string.enter_another_name), name.getError().toString());
        name.setText("Road trip");
        // The dialog is still the latest one, so its save button can be clicked again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        waitFor(() -> playlistRows().size() == 1);

        // The same name again, from the long-press sheet's "new playlist" (MainActivity's dialog).
        selectOnLongPress(0);
        onScreen(R.id.btnPlaylist).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.optionLayout).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        // "road trip" differs from "Road trip" only in case, yet the test expects the "exists"
        // error, so the name check ignores letter case.
        name = nameInLatestDialog(R.id.txt_playlist_name, "road trip", R.id.btn_create);
        assertEquals(activity().getString(R.string.file_name_exist), name.getError().toString());
        // A refused name keeps the create dialog open.
        assertTrue(create.isShowing());
    }

    @Test
    public void aLongPressSelectionIsSharedAddedToANewPlaylistAndDeleted() {
        // Ticks rows 0 and 2 and keeps their titles.
        List<String> selected = selectOnLongPress(0, 2);
        onScreen(R.id.btnShare).performClick();
        Intent share = Shadows.shadowOf(activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        // One stream URI per ticked song.
        assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        addSelectionToNewPlaylist("Chosen", 2);
        assertEquals(selected, songsOfPlaylist("Chosen"));

        // Selection again, since adding to the playlist went back to the main screen.
        selectOnLongPress(0, 2);
        // The code shows the delete button below Android 11 only; on this host's API 35 it is clicked as it stands.
        onScreen(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        // Deletion must return to the main screen with one song listed and one file left on disk;
        // both are needed because the list and the folder update separately.
        waitFor(() -> shownScreen() instanceof MainFragment && titles(tab(MyMusicFragment.class).getBinding().recyclerVeiw).size() == 1
                && folder.getRoot().list().length == 1);
        assertEquals(1, folder.getRoot().list().length);
        for (String title : selected) assertFalse(titles(tab(MyMusicFragment.class).getBinding().recyclerVeiw).contains(title));
    }

    @Test
    public void deletingAPlaylistKeepsTheSongsOfAnother() {
        List<String> selected = selectOnLongPress(0, 1, 2);
        addSelectionToNewPlaylist("Chosen", 3);

        openTab(R.id.btnPlaylist);
        tab(PlaylistFragment.class).getBinding().mainCon.performClick();
        nameInLatestDialog(R.id.txt_newname, "Road trip", R.id.btn_save);
        waitFor(() -> playlistRows().size() == 2);
        playlistRow(playlistRows().indexOf("Road trip")).findViewById(R.id.dialog_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> playlistRows().equals(List.of("Chosen")));
        assertEquals(selected, songsOfPlaylist("Chosen"));
    }

    /** From the songs tab's mini player to the now-playing screen, where the shown page's heart is tapped. */
    private String likeTheSongOnTheNowPlayingScreen() {
        // The mini player inside the main screen opens the now-playing screen.
        mainFragment().getBinding().musicPlay.getRoot().performClick();
        waitFor(() -> shownScreen() instanceof MusicPlayingFragment && shownScreen().getView() != null);
        // The now-playing pager carries the id recyclerVeiw, as it stands in the layout.
        ViewPager pager = shownScreen().getView().findViewById(R.id.recyclerVeiw);
        waitFor(() -> pager.getChildCount() > 0);
        // Without a layout pass the pager's child pages have no size or bound views.
        layOut(pager);
        View page = pager.getChildAt(0);
        page.findViewById(R.id.btnLike).performClick();
        // Title read from the same page whose heart was tapped.
        return ((TextView) page.findViewById(R.id.snapSongsname)).getText().toString();
    }

    private List<String> favourites() {
        openTab(R.id.btnFav);
        FavouriteFragment favourites = tab(FavouriteFragment.class);
        // Waits until the adapter holds as many items as AppState.favorites, so the read titles
        // match the state; with zero favourites this is met once the adapter is empty.
        waitFor(() -> favourites.getAlbumSongsController().getItemCount() == AppState.favorites.size());
        return titles(favourites.getBinding().recyclerVeiw);
    }

    /** Long-presses the songs tab's first row and ticks the given rows on the selection screen; gives their titles. */
    private List<String> selectOnLongPress(int... rows) {
        // Selection starts from the songs tab, which must show all three rows.
        openTab(R.id.btnMusic);
        RecyclerView songs = tab(MyMusicFragment.class).getBinding().recyclerVeiw;
        waitFor(() -> titles(songs).size() == 3);
        // A long press on the first row opens the selection screen.
        songs.getChildAt(0).performLongClick();
        waitFor(() -> shownScreen() instanceof LongPressedFragment && shownScreen().getView() != null);
        waitFor(() -> titles(onScreen(R.id.recyclerView)).size() == 3);
        RecyclerView list = onScreen(R.id.recyclerView);
        List<String> chosen = new ArrayList<>();
        for (int row : rows) {
            // Each click ticks that row; titles() lays the list out again before the title is read
            // at the same index.
            list.getChildAt(row).performClick();
            chosen.add(titles(list).get(row));
        }
        return chosen;
    }

    /** From the selection screen: a new playlist of that name made on the playlist sheet gets the ticked songs; then back. */
    private void addSelectionToNewPlaylist(String name, int songs) {
        onScreen(R.id.btnPlaylist).performClick();
        // The sheet is held because, after the new playlist is made, that same sheet lists it and
        // is tapped.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.optionLayout).performClick();
        nameInLatestDialog(R.id.txt_playlist_name, name, R.id.btn_create);
        pickPlaylist(sheet, name, songs);
        // Back from the selection screen to the main screen.
        onScreen(R.id.btnBack).performClick();
    }

    /** Taps the named playlist on the playlist sheet and waits for each song's "added" toast. */
    private void pickPlaylist(Dialog sheet, String name, int songs) {
        waitFor(() -> sheetRows(sheet).contains(name));
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // Baseline toast count: with 2 songs and 5 toasts before, the wait ends at 7.
        int toasts = ShadowToast.shownToastCount();
        list.getChildAt(sheetRows(sheet).indexOf(name)).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == toasts + songs);
        assertEquals(activity().getString(R.string.song_added), ShadowToast.getTextOfLatestToast());
        // Picking a playlist closes the sheet.
        assertFalse(sheet.isShowing());
    }

    private List<String> sheetRows(Dialog sheet) {
        RecyclerView list = sheet.findViewById(R.id.recyclerView);
        // Laid out first so the sheet's rows exist as child views.
        layOut(list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) names.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_playlistname)).getText().toString());
        return names;
    }

    /** Opens the playlist from the playlists tab and gives the titles it lists, then goes back. */
    private List<String> songsOfPlaylist(String name) {
        openTab(R.id.btnPlaylist);
        // Waits for the row to appear, since playlists load asynchronously.
        waitFor(() -> playlistRows().contains(name));
        playlistRow(playlistRows().indexOf(name)).performClick();
        waitFor(() -> shownScreen() instanceof NewPlaylistSongsFragment && shownScreen().getView() != null);
        RecyclerView list = shownScreen().getView().findViewById(R.id.recyclerVeiw);
        // Waits until rows load; an empty playlist runs out all tries and returns an empty list.
        waitFor(() -> !titles(list).isEmpty());
        List<String> titles = titles(list);
        // Back to the main screen, so callers can go on using the tabs.
        onScreen(R.id.backButton).performClick();
        waitFor(() -> shownScreen() instanceof MainFragment);
        return titles;
    }

    private List<String> playlistRows() {
        return titles(tab(PlaylistFragment.class).getBinding().recyclerView);
    }

    private View playlistRow(int index) {
        RecyclerView list = tab(PlaylistFragment.class).getBinding().recyclerView;
        // An unlaid RecyclerView has no children, so getChildAt would give null.
        layOut(list);
        return list.getChildAt(index);
    }

    /**
     * Fills a field of the latest dialog, presses the given button and runs pending main-thread
     * work; the field is returned so its error can be checked.
     */
    private EditText nameInLatestDialog(int field, String name, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(field);
        text.setText(name);
        dialog.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        return text;
    }

    private void openTab(int button) {
        waitFor(() -> shownScreen() instanceof MainFragment && shownScreen().getView() != null);
        mainFragment().getView().findViewById(button).performClick();
        // Page index follows the bottom-bar order: btnMusic 0, btnArtist 1, btnPlaylist 2, btnFav
        // 3; btnFav waits for page 3.
        int page = List.of(R.id.btnMusic, R.id.btnArtist, R.id.btnPlaylist, R.id.btnFav).indexOf(button);
        waitFor(() -> mainFragment().getBinding().viewPager2.getCurrentItem() == page);
    }

    /**
     * Returns the first tab of that type with a view; if none turns up in all tries, found is
     * empty and get(0) throws.
     */
    private <T extends Fragment> T tab(Class<T> type) {
        List<T> found = new ArrayList<>();
        waitFor(() -> {
            for (Fragment fragment : mainFragment().getChildFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) found.add(type.cast(fragment));
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    private MainActivity activity() {
        return controller.get();
    }

    /**
     * Null when no screen or view is there, which titles() turns into an empty list so waits can
     * poll early.
     */
    private <T extends View> T onScreen(int id) {
        Fragment screen = shownScreen();
        return screen == null || screen.getView() == null ? null : screen.getView().findViewById(id);
    }

    private Fragment shownScreen() {
        // The nav host's primary navigation fragment is the screen on top.
        return activity().getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private MainFragment mainFragment() {
        // Throws ClassCastException if another screen is shown, which is why openTab waits for
        // MainFragment first.
        return (MainFragment) shownScreen();
    }

    private static List<String> titles(View view) {
        List<String> titles = new ArrayList<>();
        // A null or non-list view gives an empty list instead of an exception.
        if (!(view instanceof RecyclerView)) return titles;
        RecyclerView list = (RecyclerView) view;
        layOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.song_name)).getText().toString());
        }
        return titles;
    }

    private static void layOut(View view) {
        // Exact 1080 by 1920 measure and layout so the list creates child views for its visible
        // rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 100 tries, each advancing the main looper by 100 ms of clock and sleeping 20 ms of
        // real time for background threads.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** An MP3 of silent frames behind an ID3v2 title tag. */
    private void writeMp3(String name, String title) throws Exception {
        // The name is a path under the temporary folder; TIT2 is the ID3v2 title frame.
        writeTaggedMp3(new File(folder.getRoot(), name), 1, new Pair<>("TIT2", title));
    }
}
