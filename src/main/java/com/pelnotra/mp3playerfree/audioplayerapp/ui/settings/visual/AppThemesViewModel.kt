/*
 * Builds two in-memory lists of theme drawables when the ViewModel is constructed, and picks one
 * of them from saved preferences. The init block turns fourteen pairs of color resources into
 * top-to-bottom gradients and adds them to backgroundDrawables after the default background image.
 * It then fills skinDrawables with image resources whose set depends on the AbTestConfig holiday
 * flags. getCurrentTheme reads the "color_theme" and "skin_theme" flags and their index keys to
 * choose an entry from one list, and it writes default values back when neither flag is set or the
 * lookup throws. Every resource call dereferences MyApp.appContext with !!, so it must be set
 * before this class is created.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.settings.visual

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import pc.AbTestConfig
import common.ThemeGradientDrawable
import models.GradientColorSet
import xc.SharedPrefUtils

class AppThemesViewModel(): ViewModel() {
    /**
     * The default image sits at index 0 when it loads, followed by the gradients in pair order,
     * and "color_theme_index" indexes this list. A resource that fails to load is not added, so
     * every later entry shifts down by one.
     */
    val backgroundDrawables = ArrayList<Drawable>()
    /**
     * Entries follow the order of the selected resource list, and "skin_theme_index" indexes them.
     * The same stored index can show a different image when the holiday flag changes: index 0 is
     * new_year_1 while isNewYearTheme is set and wallpaper1 when no holiday flag is set.
     */
    val skinDrawables = ArrayList<Drawable>()

    /**
     * Each set holds a start and an end color, and this list is read only by the loop in init.
     */
    private val gradientColors = arrayListOf<GradientColorSet>()
    init {
        // Each pair uses two consecutive color resources, so the nth pair uses gradient(2n-1)Color
        // and gradient(2n)Color, and the 14 pairs use gradient1Color through gradient28Color.
        gradientColors.add(
            GradientColorSet(
                colors = intArrayOf(
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient1Color),
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient2Color),
                )
            )
        )
        gradientColors.add(
            GradientColorSet(
                colors = intArrayOf(
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient3Color),
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient4Color),
                )
            )
        )
        gradientColors.add(
            GradientColorSet(
                colors = intArrayOf(
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient5Color),
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient6Color),
                )
            )
        )
        gradientColors.add(
            GradientColorSet(
                colors = intArrayOf(
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient7Color),
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient8Color),
                )
            )
        )
        gradientColors.add(
            GradientColorSet(
                colors = intArrayOf(
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient9Color),
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient10Color),
                )
            )
        )
        gradientColors.add(
            GradientColorSet(
                colors = intArrayOf(
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient11Color),
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient12Color),
                )
            )
        )
        gradientColors.add(
            GradientColorSet(
                colors = intArrayOf(
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient13Color),
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient14Color),
                )
            )
        )
        gradientColors.add(
            GradientColorSet(
                colors = intArrayOf(
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient15Color),
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient16Color),
                )
            )
        )
        gradientColors.add(
            GradientColorSet(
                colors = intArrayOf(
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient17Color),
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient18Color),
                )
            )
        )
        gradientColors.add(
            GradientColorSet(
                colors = intArrayOf(
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient19Color),
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient20Color),
                )
            )
        )
        gradientColors.add(
            GradientColorSet(
                colors = intArrayOf(
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient21Color),
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient22Color),
                )
            )
        )
        gradientColors.add(
            GradientColorSet(
                colors = intArrayOf(
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient23Color),
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient24Color),
                )
            )
        )
        gradientColors.add(
            GradientColorSet(
                colors = intArrayOf(
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient25Color),
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient26Color),
                )
            )
        )
        gradientColors.add(
            GradientColorSet(
                colors = intArrayOf(
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient27Color),
                    ContextCompat.getColor(MyApp.appContext!!, R.color.gradient28Color),
                )
            )
        )

        // Images that cannot be decoded for lack of memory are skipped
        try {
            // getDrawable can return null, and then nothing is added here, so the first gradient
            // moves to index 0.
            ContextCompat.getDrawable(MyApp.appContext!!, R.drawable.default_main_bg)?.let { default_theme ->
                backgroundDrawables.add(default_theme)
            }
        }catch (e: OutOfMemoryError){}

        // If the default image loaded, pair k (counting from 1) lands at index k. For example, the
        // gradient3Color/gradient4Color pair is at index 2, and the list has 15 entries in total.
        gradientColors.forEach {
            try {
                backgroundDrawables.add(
                    ThemeGradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM, it.colors
                    ).apply {
                        // An Exception from these setters is only printed, and the drawable is
                        // still added with whatever settings were applied before the failure.
                        try {
                            shape = GradientDrawable.RECTANGLE
                            gradientType = GradientDrawable.RECTANGLE
                            // A zero radius keeps square corners, so the gradient fills the whole
                            // rectangle.
                            cornerRadius = 0f
                        }catch (e:Exception){
                            e.printStackTrace()
                        }
                    }
                )
            }catch (e: OutOfMemoryError){}
        }

        // Seasonal skins come before the regular wallpapers while a holiday theme is active
        val specialTheme =
            if (AbTestConfig.isNewYearTheme) {
                // This branch is checked first, so it wins when both holiday flags are set. It
                // yields 19 entries: nine seasonal images, then the ten wallpapers.
                listOf(
                    R.drawable.new_year_1,
                    R.drawable.new_year_2,
                    R.drawable.new_year_3,
                    R.drawable.new_year_4,
                    R.drawable.new_year_5,
                    R.drawable.new_year_6,
                    R.drawable.new_year_7,
                    R.drawable.new_year_8,
                    R.drawable.new_year_9,
                    R.drawable.wallpaper1,
                    R.drawable.wallpaper2,
                    R.drawable.wallpaper3,
                    R.drawable.wallpaper4,
                    R.drawable.wallpaper5,
                    R.drawable.wallpaper6,
                    R.drawable.wallpaper7,
                    R.drawable.wallpaper8,
                    R.drawable.wallpaper9,
                    R.drawable.wallpaper10
                )
            } else if (AbTestConfig.isChristmasTheme) {
                // This branch yields 20 entries: ten seasonal images, then the same ten
                // wallpapers.
                listOf(
                    R.drawable.christmas_1,
                    R.drawable.christmas_2,
                    R.drawable.christmas_3,
                    R.drawable.christmas_4,
                    R.drawable.christmas_5,
                    R.drawable.christmas_6,
                    R.drawable.christmas_7,
                    R.drawable.christmas_8,
                    R.drawable.christmas_9,
                    R.drawable.christmas_10,
                    R.drawable.wallpaper1,
                    R.drawable.wallpaper2,
                    R.drawable.wallpaper3,
                    R.drawable.wallpaper4,
                    R.drawable.wallpaper5,
                    R.drawable.wallpaper6,
                    R.drawable.wallpaper7,
                    R.drawable.wallpaper8,
                    R.drawable.wallpaper9,
                    R.drawable.wallpaper10
                )
            } else {
                // With no holiday flag set, the list holds only the ten wallpapers, so a skin
                // index of 10 or more is out of range.
                listOf(
                    R.drawable.wallpaper1,
                    R.drawable.wallpaper2,
                    R.drawable.wallpaper3,
                    R.drawable.wallpaper4,
                    R.drawable.wallpaper5,
                    R.drawable.wallpaper6,
                    R.drawable.wallpaper7,
                    R.drawable.wallpaper8,
                    R.drawable.wallpaper9,
                    R.drawable.wallpaper10
                )
            }

        specialTheme.forEach { skinDrawableRes ->

            try {
                // A null result is skipped, which moves every later skin down by one index.
                ContextCompat.getDrawable(MyApp.appContext!!, skinDrawableRes)?.let { skinDrawable ->
                    skinDrawables.add(skinDrawable)
                }
            }catch (e: OutOfMemoryError){}
        }
    }

    /**
     * The checks run in order, so "color_theme" takes precedence over "skin_theme". A stored index
     * outside its list throws IndexOutOfBoundsException, and the catch below then switches the
     * user to color theme 0. Calling this method can therefore write to preferences as well as
     * read them.
     */
    fun getCurrentTheme(prefs: SharedPrefUtils): Drawable {
        val sharedPref = prefs.sharedPreferences

        return try {
            if (sharedPref.getBoolean("color_theme", false)) {
                backgroundDrawables[prefs.getInt(0, "color_theme_index")]
            } else if (sharedPref.getBoolean("skin_theme", false)) {
                skinDrawables[prefs.getInt(0, "skin_theme_index")]
            } else {
                // This branch runs when neither flag is set. Setting the flag here means later
                // calls take the first branch and read the index stored below.
                prefs.putBoolean("color_theme", true)
                val indexOfColorTheme = AbTestConfig.defaultIndex
                // Only the upper bound is checked. With 15 background entries, a defaultIndex of
                // 20 stores and returns index 0, while a negative value throws and is handled by
                // the catch.
                if (indexOfColorTheme < backgroundDrawables.size) {
                    prefs.putInt(indexOfColorTheme, "color_theme_index")
                    backgroundDrawables[indexOfColorTheme]
                } else {
                    prefs.putInt(0, "color_theme_index")
                    backgroundDrawables[0]
                }
            }
        } catch (e: Exception) {
            prefs.putBoolean("color_theme", true)
            prefs.putInt(0, "color_theme_index")
            backgroundDrawables[prefs.getInt(0, "color_theme_index")]
        }
    }
}
