/*
 * Names fourteen native ad layout choices: lettered variants of numbered styles, plus CUSTOM.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd

enum class AdsLayout {
    ONE_A,
    ONE_B,
    TWO_A,
    TWO_B,
    THREE_A,
    THREE_B,
    FOUR_A,
    FOUR_B,
    FIVE_A,
    FIVE_B,
    SEVEN_A,
    SEVEN_B,
    SEVEN_C,
    CUSTOM
}
