/*
 * Which of the two players is current, with NOT_SET when neither has been chosen.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

enum class CurrentPlayer {
    PLAYER_ONE,
    PLAYER_TWO,
    NOT_SET
}
