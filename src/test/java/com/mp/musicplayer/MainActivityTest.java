package com.mp.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.MainFragment;
import com.mp.musicplayer.ui.fragments.PremiumFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;
import com.pelnotra.mp3playerfree.audioplayerapp.StartApp;
import config.AppConfig;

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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The older version from its launcher activity, on a media folder of three tagged MP3 files.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainActivity activity;

    @Before
    public void startOnAFolderOfSongs() throws Exception {
        writeMp3("b.mp3", "Blue River", "Alice");
        writeMp3("a.mp3", "Zebra Dance", "Carol");
        writeMp3("c.mp3", "Morning Light", "Bob");
        System.setProperty(MediaProvider.FOLDER_PROPERTY, folder.getRoot().getAbsolutePath());
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        StartApp.bindMediaBrowserServices(MainActivity.class.getName());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> songTitles().size() == 3);
    }

    @Test
    public void passesTheSplashAndListsTheSongs() {
        assertEquals(3, songTitles().size());
        assertEquals(true, songTitles().containsAll(List.of("Blue River", "Zebra Dance", "Morning Light")));
    }

    @Test
    public void searchNarrowsTheList() {
        MainFragment main = mainFragment();
        main.getBinding().layoutTopBar.btnSearch.performClick();
        main.getBinding().layoutTopBar.searchText.requestFocus();
        waitFor(() -> main.getDataStore() != null);
        main.getBinding().layoutTopBar.searchText.setText("river");
        RecyclerView results = main.getBinding().searchRecyclerView;
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(List.of("Blue River"), titles(results));
    }

    @Test
    public void sortingByTitleReordersTheList() {
        mainFragment().getBinding().layoutTopBar.btnSort.performClick();
        ShadowLooper.idleMainLooper();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(sheet);
        sheet.findViewById(R.id.txtByTitle).performClick();
        waitFor(() -> songTitles().equals(List.of("Blue River", "Morning Light", "Zebra Dance")));
        assertEquals(List.of("Blue River", "Morning Light", "Zebra Dance"), songTitles());
    }

    @Test
    public void proButtonOpensThePremiumScreenWhoseGoProStaysUnpaid() {
        mainFragment().getBinding().layoutTopBar.proBg2.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.premiumFragment, navController().getCurrentDestination().getId());
        PremiumFragment premium = (PremiumFragment) navHost().getChildFragmentManager().getPrimaryNavigationFragment();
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

    private Fragment navHost() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
    }

    private NavController navController() {
        return NavHostFragment.findNavController(navHost());
    }

    private MainFragment mainFragment() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.navHostFragment);
        return (MainFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private List<String> songTitles() {
        View list = activity.findViewById(R.id.recyclerVeiw);
        return list instanceof RecyclerView ? titles((RecyclerView) list) : new ArrayList<>();
    }

    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.song_name)).getText().toString());
        }
        return titles;
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void writeMp3(String name, String title, String artist) throws Exception {
        byte[] frames = concat(frame("TIT2", title), frame("TPE1", artist));
        int size = frames.length;
        byte[] header = {'I', 'D', '3', 3, 0, 0, (byte) ((size >> 21) & 0x7f), (byte) ((size >> 14) & 0x7f), (byte) ((size >> 7) & 0x7f), (byte) (size & 0x7f)};
        try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), name))) {
            out.write(header);
            out.write(frames);
            out.write(new byte[]{(byte) 0xff, (byte) 0xfb, (byte) 0x90, 0});
        }
    }

    private static byte[] frame(String id, String text) {
        byte[] data = concat(new byte[]{3}, text.getBytes(StandardCharsets.UTF_8));
        byte[] head = concat(id.getBytes(StandardCharsets.ISO_8859_1),
                new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length, 0, 0});
        return concat(head, data);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
