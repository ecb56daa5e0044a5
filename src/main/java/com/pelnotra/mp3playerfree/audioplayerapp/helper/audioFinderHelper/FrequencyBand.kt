/*
 * Four frequency ranges, each with an index from 0 to 3.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.helper.audioFinderHelper

enum class FrequencyBand(
    val index: Int
){
    _250_520(0),
    _520_1450(1),
    _1450_3500(2),
    _3500_5500(3),
    ;

}
