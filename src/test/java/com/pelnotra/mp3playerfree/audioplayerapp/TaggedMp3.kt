@file:JvmName("TaggedMp3")

package com.pelnotra.mp3playerfree.audioplayerapp

import java.io.File

/**
 * The tests' songs (both versions'): `seconds` of silent mono MPEG-1 layer III frames (32 kbit/s) behind an ID3v2.3 tag
 * of text frames (id to text: "TIT2" to title, ...).
 */
fun writeTaggedMp3(file: File, seconds: Int, vararg tags: Pair<String, String>) {
    // Each frame is a 4-byte id, a 4-byte size with only its low byte set, 2 flag bytes, then data
    // that starts with encoding byte 3. Text longer than 254 bytes wraps the size byte. An empty
    // tags list makes reduce throw.
    val frames = tags.map { (id, text) ->
        val data = byteArrayOf(3) + text.toByteArray()
        id.toByteArray() + byteArrayOf(0, 0, 0, data.size.toByte(), 0, 0) + data
    }.reduce { a, b -> a + b }
    // The tag size is synchsafe, 7 bits per byte, so only the low two bytes are used. This holds
    // only while the frames stay under 16384 bytes.
    val tag = byteArrayOf('I'.code.toByte(), 'D'.code.toByte(), '3'.code.toByte(), 3, 0, 0, 0, 0, (frames.size shr 7).toByte(), (frames.size and 0x7f).toByte()) + frames
    // At 44.1 kHz and 32 kbit/s an unpadded frame is 144 * 32000 / 44100 = 104 bytes. Each frame
    // holds 1152 samples.
    val frame = ByteArray(104).also { it[0] = 0xFF.toByte(); it[1] = 0xFB.toByte(); it[2] = 0x10; it[3] = 0xC4.toByte() }
    file.parentFile.mkdirs()
    file.outputStream().use { out ->
        out.write(tag)
        // For 120 s that is 5,292,000 / 1152 = 4593 frames. The division truncates.
        repeat(seconds * 44100 / 1152) { out.write(frame) }
    }
}
