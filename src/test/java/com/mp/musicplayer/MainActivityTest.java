package com.mp.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.providers.media.MediaProvider;
import com.google.android.exoplayer2.ExoPlayer;
import com.mp.musicplayer.mediasession.exoplayer.MusicService;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.MainFragment;
import com.mp.musicplayer.ui.fragments.PremiumFragment;
import com.pelnotra.mp3playerfree.audioplayerapp.R;
import com.pelnotra.mp3playerfree.audioplayerapp.StartApp;
import config.AppConfig;
import state.AppState;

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

import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import org.robolectric.util.ReflectionHelpers;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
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

    @Test
    public void tappingASongPlaysIt() throws Exception {
        relayControllerCommandsToTheSession();
        // On a device the service starts after the activity's scan; here it was created first, so it reads the songs again.
        MusicService.getInstance().updateSongsList(true);
        RecyclerView list = activity.findViewById(R.id.recyclerVeiw);
        titles(list);
        View row = list.getChildAt(1);
        String title = ((TextView) row.findViewById(R.id.song_name)).getText().toString();
        row.performClick();
        ExoPlayer player = MusicService.getInstance().exoPlayer;
        waitFor(() -> player.getCurrentMediaItem() != null && player.isPlaying());
        String path = AppState.songs.stream().filter(song -> song.title.equals(title)).findFirst().get().path;
        assertEquals(path, player.getCurrentMediaItem().localConfiguration.uri.getPath());
        assertTrue(player.isPlaying());
    }

    /**
     * The host has no media session service: as the system would, a controller's command is handed to the
     * session's own callback binder (ISessionController.x(package, args) -> ISessionCallback.onX(package, pid, uid, args)).
     */
    private void relayControllerCommandsToTheSession() throws Exception {
        MediaSessionCompat session = ReflectionHelpers.getField(MusicService.getInstance(), "mediaSession");
        Object callback = ReflectionHelpers.getField(session.getMediaSession(), "mCbStub");
        Object controller = ((MediaControllerCompat) ReflectionHelpers.getField(ReflectionHelpers.getField(activity.viewModel, "musicServiceConnection"), "mediaController")).getMediaController();
        Class<?> type = Class.forName("android.media.session.ISessionController");
        Object relay = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            String name = "on" + Character.toUpperCase(method.getName().charAt(0)) + method.getName().substring(1);
            for (Method target : callback.getClass().getMethods()) {
                if (target.getName().equals(name) && args != null && target.getParameterCount() == args.length + 2) {
                    Object[] forwarded = new Object[args.length + 2];
                    forwarded[0] = args[0];
                    forwarded[1] = 0;
                    forwarded[2] = android.os.Process.myUid();
                    System.arraycopy(args, 1, forwarded, 3, args.length - 1);
                    return target.invoke(callback, forwarded);
                }
            }
            Class<?> r = method.getReturnType();
            return r == boolean.class ? false : r == int.class ? 0 : r == long.class ? 0L : null;
        });
        ReflectionHelpers.setField(controller, "mSessionBinder", relay);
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
            for (int i = 0; i < 20; i++) {
                byte[] audioFrame = new byte[417];
                audioFrame[0] = (byte) 0xff;
                audioFrame[1] = (byte) 0xfb;
                audioFrame[2] = (byte) 0x90;
                out.write(audioFrame);
            }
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
