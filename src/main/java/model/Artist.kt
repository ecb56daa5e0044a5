package model

/**
 * One artist of the device's songs, with how many songs are theirs.
 */
data class Artist(@JvmField val name: String?, @JvmField val songCount: Int)
