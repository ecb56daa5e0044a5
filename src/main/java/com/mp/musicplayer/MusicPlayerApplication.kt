/*
 * Starts app-wide services when the process starts and loads remote settings that tune ad
 * behaviour. onCreate initializes the ads SDK and Firebase, calls fetchRemoteConfig, schedules two
 * deferred runnables on the main looper, then applies the saved light or dark theme and starts
 * further helpers. Most risky steps sit in their own try block, so one failure does not stop the
 * rest. fetchRemoteConfig reads key/value defaults from an XML resource into the Remote Config
 * defaults cache, then fetches and activates, and on success copies each value into static
 * AdConfig fields. Until that success listener runs, AdConfig keeps whatever values it already
 * held.
 */
package com.mp.musicplayer

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import be.AdConfig
import com.google.firebase.FirebaseApp
import com.google.android.gms.ads.MobileAds
import com.mp.musicplayer.ads.AppOpenManager
import com.mp.musicplayer.util.AppInitializer
import com.pelnotra.mp3playerfree.audioplayerapp.R
import li.Reporter
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import com.google.firebase.remoteconfig.internal.ConfigContainer
import app.di.GeneratedComponentApplication
import wh.DelayedInit
import wh.DelayedSetup
import java.io.IOException
import java.util.ArrayList
import java.util.HashMap

public open class MusicPlayerApplication : GeneratedComponentApplication() {

    override fun onCreate() {
        super.onCreate()

        // This call is outside any try block, so an exception here ends onCreate before Firebase,
        // the theme or the other helpers are set up.
        MobileAds.initialize(this)

        try {
            FirebaseApp.initializeApp(this)
            // This must follow initializeApp, because fetchRemoteConfig does nothing when no
            // FirebaseApp instance is registered.
            fetchRemoteConfig()
            // Both runnables run on the main thread, 3 and 5 seconds after this point. They are
            // posted only if the Firebase calls before them did not throw.
            Handler(Looper.getMainLooper()).postDelayed(DelayedInit(this, 0), 3000L)
            Handler(Looper.getMainLooper()).postDelayed(DelayedSetup(this, 0), 5000L)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        AppOpenManager(this)
        val PREFS_NAME = "Musicplayer"
        // The theme choice is persisted in this private preferences file under the key
        // LightModeOn.
        val sharedPreferences = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        // Get the saved selection
        val isLightModeOn = sharedPreferences.getBoolean("LightModeOn", false)

        // Apply theme immediately
        if (isLightModeOn) {
            // The default is false, so the app starts in night mode unless LightModeOn was saved
            // as true.
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        try {
            AppInitializer(applicationContext)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            // Any exception from Reporter.init is dropped without logging, unlike the earlier
            // blocks, which print the stack trace.
            Reporter.init(this, packageName)
        } catch (e: Exception) {

        }


    }



    companion object {
        /**
         * Callable from Java as a static method. It returns at once when no FirebaseApp exists.
         * Otherwise it sets up defaults and starts an asynchronous fetch, and the AdConfig fields
         * change only later, in the success listener.
         */
        @JvmStatic
        public fun fetchRemoteConfig() {
            var apps: MutableList<FirebaseApp>
            // The registered apps are copied while holding FirebaseApp.LOCK, so the emptiness
            // check reads one consistent snapshot.
            synchronized(FirebaseApp.LOCK) {
                apps = ArrayList(FirebaseApp.INSTANCES.values)
            }
            if (!apps.isEmpty()) {


                val instance: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

                val settings: FirebaseRemoteConfigSettings

                val builder: FirebaseRemoteConfigSettings.Builder =
                    FirebaseRemoteConfigSettings.Builder()

                // A 3-second minimum interval lets nearly every app start fetch fresh values
                // instead of serving cached ones.
                builder.setMinimumFetchIntervalInSeconds(3)


                settings = builder.build()
                // The returned task is not awaited before the defaults and fetch steps below run.
                instance.setConfigSettingsAsync(settings)
                val config =instance

                val defaults: MutableMap<String?, String?> = HashMap<String?, String?>()
                val context = config.context

                try {
                    val resources: Resources? = context.getResources()
                    if (resources == null) {
                        Log.e(
                            "FirebaseRemoteConfig",
                            "Could not find the resources of the current context while trying to set defaults from an XML."
                        )
                    } else {
                        // Each entry in this resource is expected to hold one key element and one
                        // value element.
                        val parser: XmlPullParser = resources.getXml(R.xml.remote_config_default)

                        var tagName: String? = null
                        var key: String? = null
                        var value: String? = null

                        var xmlEvent = parser.getEventType()
                        // The loop is a small state machine. For an entry holding key k and value
                        // v, START_TAG key sets tagName, TEXT stores k, and END_TAG key clears
                        // tagName. The value element then stores v in the same way, and END_TAG
                        // entry puts k=v into defaults and resets both.
                        while (xmlEvent != XmlPullParser.END_DOCUMENT) {
                            if (xmlEvent == XmlPullParser.START_TAG) {
                                tagName = parser.getName()
                            } else if (xmlEvent == XmlPullParser.END_TAG) {
                                if ("entry" == parser.getName()) {
                                    // An entry missing its key or value is skipped with a warning.
                                    // Because a HashMap is used, a repeated key keeps the value
                                    // from the later entry.
                                    if (key == null || value == null) {
                                        Log.w(
                                            "FirebaseRemoteConfig",
                                            "An entry in the defaults XML has an invalid key and/or value tag."
                                        )
                                    } else {
                                        defaults.put(key, value)
                                    }
                                    key = null
                                    value = null
                                }
                                // Clearing tagName on each end tag means text that follows a
                                // closing tag is not taken as a key or value.
                                tagName = null
                            } else if (xmlEvent == XmlPullParser.TEXT && tagName != null) {
                                when (tagName) {
                                    "key" -> key = parser.getText()
                                    "value" -> value = parser.getText()
                                    else -> Log.w(
                                        "FirebaseRemoteConfig",
                                        "Encountered an unexpected tag while parsing the defaults XML."
                                    )
                                }
                            }

                            xmlEvent = parser.next()
                        }
                    }
                } catch (e: XmlPullParserException) {
                    Log.e(
                        "FirebaseRemoteConfig",
                        "Encountered an error while parsing the defaults XML file.",
                        e
                    )
                } catch (e: IOException) {
                    Log.e(
                        "FirebaseRemoteConfig",
                        "Encountered an error while parsing the defaults XML file.",
                        e
                    )
                }

                try {
                    // The container holds the parsed defaults, the defaults fetch-time marker, and
                    // an empty array and object for its other two parts.
                    val defaultConfigs = ConfigContainer(
                        JSONObject(defaults),
                        ConfigContainer.DEFAULTS_FETCH_TIME,
                        JSONArray(),
                        JSONObject()
                    )
                    // The put task is not awaited, so the fetch below can start before the
                    // defaults are stored.
                    config.defaultConfigsCache.put(defaultConfigs).onSuccessTask {
                        Tasks.forResult<Void>(null)
                    }
                } catch (e: JSONException) {
                    Log.e(
                        "FirebaseRemoteConfig", "The provided defaults map could not be processed.", e
                    )
                    // This task is created but not used, so the JSON failure only results in the
                    // log entry.
                    Tasks.forResult<Void>(null)
                }

                val fetchHandler = config.fetchHandler
                // The fetch uses the interval stored in the fetch metadata rather than reading the
                // settings object built above.
                val minimumFetchInterval = fetchHandler.frcMetadata.minimumFetchIntervalInSeconds

                // Activation runs only after a successful fetch. If either the fetch or the
                // activation fails, the listener below never runs and AdConfig is left unchanged.
                val fetchTask = fetchHandler.fetch(minimumFetchInterval)
                    .onSuccessTask { config.activate() }
                fetchTask.addOnSuccessListener {
                    // Remote Config returns 0 for a key that has neither a remote nor a default
                    // value. toInt keeps only the low 32 bits, so values outside the Int range
                    // change.
                    AdConfig.nativeRemoteStrategy= config.getLong("native_remote_strategy").toInt()
                    AdConfig.interstitialRemoteStrategy= config.getLong("interstitial_remote_strategy").toInt()
                    AdConfig.nativeRemoteMusics=config.getLong("native_remote_musics").toInt()
                    AdConfig.nativeRemoteArtists=config.getLong("native_remote_artists").toInt()
                    AdConfig.nativeRemotePlaylists=config.getLong("native_remote_playlists").toInt()
                    AdConfig.nativeRemoteFavourites=config.getLong("native_remote_favourites").toInt()
                    AdConfig.nativeRemoteLibrary=config.getLong("native_remote_library").toInt()
                    AdConfig.nativeRemoteMusicPlaying=config.getLong("native_remote_music_playing").toInt()
                    AdConfig.nativeRemoteSetting=config.getLong("native_remote_setting").toInt()
                    AdConfig.nativeRemoteFolders=config.getLong("native_remote_folders").toInt()
                    AdConfig.musicPlayingAdBottom=config. getBoolean("music_playing_ad_bottom")

                    AdConfig.homeNativeType= config.getLong("home_native_type").toInt()
                    AdConfig.themeNativeType = config.getLong("theme_native_type").toInt()
                    // This capping value is stored as a Long, while the other numeric settings are
                    // converted to Int.
                    AdConfig.interAppOpenCapping=  config.getLong("inter_appopen_capping")
                    AdConfig.innerInterstitialCapping=config.getLong("inner_interstitial_capping").toInt()
                    AdConfig.firstUserInterCapping=config.getLong("first_user_inter_capping").toInt()
                    AdConfig.isInlineAdMyMusic = config.getBoolean("is_inline_ad_mymusic")
                    // This setting is read as a Double. The colour code below is read as a String
                    // and logged at info level.
                    AdConfig.ctaRoundPercent = config.getDouble("cta_round_percent")
                    AdConfig.ctaColorCode = config.getString("cta_color_code")
                    Log.i("RemoteConfig", "remoteConfig: ${AdConfig.ctaColorCode}")
                    AdConfig.secondInlineAdType= config.getLong("second_inline_ad_type").toInt()
                    // The debug log lists only the ten strategy and placement values, one per
                    // line, and leaves out the type, capping and CTA settings.
                    Log.d("remoteConfig",
                        "\n"+AdConfig.nativeRemoteStrategy+" \n"+
                                AdConfig.interstitialRemoteStrategy+" \n"+
                                AdConfig.nativeRemoteMusics+" \n"+
                                AdConfig.nativeRemoteArtists+" \n"+
                                AdConfig.nativeRemotePlaylists+" \n"+
                                AdConfig.nativeRemoteFavourites+" \n"+
                                AdConfig.nativeRemoteLibrary+" \n"+
                                AdConfig.nativeRemoteMusicPlaying+" \n"+
                                AdConfig.nativeRemoteSetting+" \n"+
                                AdConfig.nativeRemoteFolders+"  "
                    )
                }

            }
        }
    }
}
