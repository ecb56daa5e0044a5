/*
 * Checks under Robolectric that the manifest's Application starts, fills AdConfig with its
 * defaults and sets the night mode from the stored LightModeOn flag.
 */
package com.mp.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import be.AdConfig;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerApplicationTest {
    @Test
    public void startsFromTheManifestAndAppliesItsSettings() {
        // The manifest's Application; its onCreate has copied the remote config defaults into AdConfig.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MusicPlayerApplication);
        MusicPlayerApplication app = (MusicPlayerApplication) RuntimeEnvironment.getApplication();
        assertEquals(30L, AdConfig.INSTANCE.getInterAppOpenCapping());
        assertEquals("#FF6200EE", AdConfig.INSTANCE.getCtaColorCode());
        // Night mode follows the "Musicplayer" preferences' LightModeOn.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // The flag is written synchronously, then onCreate runs again on the same instance so that
        // it rereads the preference. With LightModeOn true, the default becomes MODE_NIGHT_NO.
        app.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE).edit().putBoolean("LightModeOn", true).commit();
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
