/*
 * Runs MainActivity under Robolectric on a temporary folder of three MP3s that carry only title
 * tags. It drives the sheet opened from a row's menu button in the songs tab, MyMusicFragment
 * inside MainFragment: rename, delete, set as ringtone and share. It also covers the dialog shown
 * when the audio permission is denied. Setup writes the files, points MediaProvider at the folder
 * and resets the process-wide database and song list; start() then grants the permission and
 * builds the activity, so the permission test can build it without. Results are checked in the
 * folder, in MediaStore rows through the content resolver, in settings, in started intents and in
 * toasts.
 */
package com.mp.musicplayer;

import static com.pelnotra.mp3playerfree.audioplayerapp.TaggedMp3.writeTaggedMp3;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.mp.musicplayer.room.MusicDatabase;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.MainFragment;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The older version's song sheet (a song row's menu button in the songs tab) from its launcher activity: rename,
 * delete, set as ringtone and share, on a media folder of three tagged MP3 files; and the permission dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class SongOptionsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Built by start() or directly by the permission test; every helper reads it.
     */
    private MainActivity activity;

    @Before
    public void aFolderOfSongs() throws Exception {
        writeMp3("b.mp3", "Blue River");
        writeMp3("a.mp3", "Zebra Dance");
        writeMp3("c.mp3", "Morning Light");
        System.setProperty(MediaProvider.FOLDER_PROPERTY, folder.getRoot().getAbsolutePath());
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        StartApp.bindMediaBrowserServices(MainActivity.class.getName());
        // The database and the song lists are the process's; each test starts as a fresh install.
        MusicDatabase.instance = null;
        // Emptied so that the count of 3 checked after the permission round trip comes only from
        // this test's loading.
        AppState.songs.clear();
    }

    private void start() {
        // Granted here rather than in setup because
        // withoutPermissionTheDialogOpensTheAppsSettingsPage needs the permission denied.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> titles().size() == 3);
    }

    @Test
    public void aSongIsRenamedButNotToAnEmptyName() {
        start();
        // The code refuses to rename or delete the current song; the service has queued the first one.
        int row = rowNotCurrent();
        String path = songPath(row);
        Dialog rename = openSheetRow(row, R.id.txtRename);
        EditText name = rename.findViewById(R.id.txt_newname);
        // A name of only spaces counts as empty: the field shows an error, the dialog stays open
        // and the file is untouched.
        name.setText("  ");
        rename.findViewById(R.id.btn_save).performClick();
        assertEquals(activity.getString(R.string.enter_name_here), name.getError().toString());
        assertTrue(rename.isShowing());
        assertTrue(new File(path).exists());

        name.setText("Sunset");
        rename.findViewById(R.id.btn_save).performClick();
        waitFor(() -> titles().contains("Sunset"));
        assertEquals(3, titles().size());
        // The new file takes the entered name plus ".mp3" and stays in the same folder.
        File renamed = new File(folder.getRoot(), "Sunset.mp3");
        assertTrue(renamed.exists());
        assertFalse(new File(path).exists());
        // The in-memory song list follows the move, holding the new absolute path.
        assertEquals(renamed.getAbsolutePath(), AppState.songs.stream().filter(s -> s.title.equals("Sunset")).findFirst().get().path);
        // The scan broadcasts told the device's media of the move.
        waitFor(() -> mediaRows(renamed.getAbsolutePath()) == 1);
        assertEquals(1, mediaRows(renamed.getAbsolutePath()));
        // Zero rows for the old path means the media store dropped it rather than keeping a stale
        // entry.
        assertEquals(0, mediaRows(path));
    }

    @Test
    public void aDeletedSongLeavesTheListTheFolderAndTheMedia() {
        start();
        int row = rowNotCurrent();
        String title = titles().get(row);
        String path = songPath(row);
        // Delete opens a confirmation dialog, and only its confirm button removes the song.
        openSheetRow(row, R.id.txtDelete).findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> !new File(path).exists() && titles().size() == 2);
        assertFalse(titles().contains(title));
        assertFalse(new File(path).exists());
        assertEquals(0, mediaRows(path));
        // The row count, the file and the media store all lose the song before the toast is
        // checked.
        assertEquals(activity.getString(R.string.song_deleted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRingtoneIsRefusedWithoutWriteSettingsAndSetWithIt() {
        start();
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // Sets the write-settings app op to errored, which Settings.System.canWrite reads, so the
        // app cannot write settings.
        Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        openSheetRow(0, R.id.txtRingtone);
        // Without the right, the app sends the user to the write-settings page for its own package
        // and leaves the ringtone unset.
        Intent asked = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertEquals("package:" + activity.getPackageName(), asked.getDataString());
        assertEquals(null, Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE));

        Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // The copy's name is the song's file name with ".ogg" appended, so b.mp3 becomes
        // b.mp3.ogg.
        String name = new File(songPath(0)).getName() + ".ogg";
        openSheetRow(0, R.id.txtRingtone);
        waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE) != null);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        assertNotNull(ringtone);
        File copy = new File(Environment.getExternalStorageDirectory(), "Ringtones/" + name);
        // Reads the media store row behind the ringtone URI: it must be named as the copy, marked
        // as a ringtone and point at the copy's path.
        try (Cursor row = activity.getContentResolver().query(ringtone, new String[]{"title", "is_ringtone", "_data"}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(name, row.getString(0));
            assertEquals(1, row.getInt(1));
            assertEquals(copy.getAbsolutePath(), row.getString(2));
        }
        assertTrue(copy.exists());
        assertEquals(activity.getString(R.string.ringtone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRingtoneWhoseCopyCannotBeWrittenIsNotSet() {
        start();
        // A folder already stands where the copy would be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Ringtones/" + new File(songPath(0)).getName() + ".ogg").mkdirs());
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        openSheetRow(0, R.id.txtRingtone);
        // Here the condition should never hold, so waitFor uses all its rounds, giving the app
        // time to act before the ringtone is checked as still unset.
        waitFor(() -> RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE) != null);
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertFalse(ShadowToast.showedToast(activity.getString(R.string.ringtone)));
    }

    @Test
    public void shareSendsTheSongsFileThroughTheFileProvider() throws Exception {
        start();
        String path = songPath(2);
        openSheetRow(2, R.id.txtShare);
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(activity.fileProviderAuthority, shared.getAuthority());
        assertEquals("audio/mpeg", send.getType());
        // The read grant lets the receiving app open the URI without its own storage permission.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The URI's path is "/root" followed by the song's absolute path.
        assertEquals("/root" + path, shared.getPath());
    }

    @Test
    public void withoutPermissionTheDialogOpensTheAppsSettingsPage() {
        // Denied before the activity is built, so it asks for the permission when it starts.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The system's answer to the request: denied.
        String[] asked = Shadows.shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // Feeds the denial back to the activity under request code 1, which is what makes it show
        // the dialog.
        activity.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btnConfirm).performClick();
        assertFalse(dialog.isShowing());
        // After confirming, permissionDialogAllowed stays false until the permission comes back
        // from the settings page.
        assertFalse(activity.permissionDialogAllowed);

        // A second later the app's details page opens for request 1111; the looper's clock stays, so the splash waits.
        ShadowActivity.IntentForResult settings = null;
        // Sleeps in real time between looper idles, since the launch comes later; other started
        // activities are skipped until one with request code 1111 appears.
        for (int i = 0; i < 100 && settings == null; i++) {
            sleep(30);
            ShadowLooper.idleMainLooper();
            ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
            if (started != null && started.requestCode == 1111) settings = started;
        }
        assertNotNull(settings);
        assertEquals(1111, settings.requestCode);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.intent.getDataString());

        // Back with the permission allowed there, the songs are read.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        // The settings page gives RESULT_CANCELED, so the activity checks the permission itself
        // rather than relying on the result code, then loads the songs synchronously.
        Shadows.shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(3, AppState.songs.size());
        assertTrue(activity.permissionDialogAllowed);
    }

    /** Taps the menu button of the songs tab's row and then the sheet's row; gives the dialog that opens, if any. */
    private Dialog openSheetRow(int row, int option) {
        // dialog_button is the row's menu button, which opens the song sheet.
        songsList().getChildAt(row).findViewById(R.id.dialog_button).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(option).performClick();
        ShadowLooper.idleMainLooper();
        // The sheet closes once an option is chosen. The dialog returned is the one that option
        // opened, or the closed sheet itself if none opened.
        assertFalse(sheet.isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private int rowNotCurrent() {
        model.SongModel current = activity.viewModel.currentMediaItem.getValue();
        // If the current song is shown in row 0, row 1 is used; otherwise row 0. With no current
        // song, row 0 is used.
        return current != null && titles().get(0).equals(current.title) ? 1 : 0;
    }

    private String songPath(int row) {
        String title = titles().get(row);
        // Looked up by title, so titles are taken as unique across the three files.
        return AppState.songs.stream().filter(song -> song.title.equals(title)).findFirst().get().path;
    }

    private int mediaRows(String path) {
        // Counts the external audio rows whose _data column equals the path; try-with-resources
        // closes the cursor.
        try (Cursor rows = activity.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, "_data=?", new String[]{path}, null)) {
            return rows.getCount();
        }
    }

    private RecyclerView songsList() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
        // Gives null while another screen is primary or the main view is not yet created, so
        // titles() returns an empty list and polling can go on.
        if (!(shown instanceof MainFragment) || shown.getView() == null) return null;
        // Only the songs-tab child with a created view counts; other tabs are skipped.
        for (Fragment tab : shown.getChildFragmentManager().getFragments()) {
            if (tab instanceof MyMusicFragment && tab.getView() != null) return ((MyMusicFragment) tab).getBinding().recyclerVeiw;
        }
        return null;
    }

    private List<String> titles() {
        RecyclerView list = songsList();
        List<String> titles = new ArrayList<>();
        if (list == null) return titles;
        // Exact 1080×1920 specs make the RecyclerView bind rows so that their titles can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.song_name)).getText().toString());
        }
        return titles;
    }

    private static void waitFor(BooleanSupplier condition) {
        // At most 100 rounds of 100 ms looper time plus 20 ms of real sleep; it returns quietly if
        // the condition never holds.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            sleep(20);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns an interrupt into a test failure rather than a silent early return.
            throw new AssertionError(e);
        }
    }

    /** An MP3 of silent frames behind an ID3v2 title tag. */
    private void writeMp3(String name, String title) throws Exception {
        // Only a TIT2 (title) frame is written, so these songs carry no artist tag.
        writeTaggedMp3(new File(folder.getRoot(), name), 1, new Pair<>("TIT2", title));
    }
}
