package model

/**
 * One album of the device's songs, with how many songs it holds.
 */
data class Album(@JvmField val name: String?, @JvmField val songCount: Int)
