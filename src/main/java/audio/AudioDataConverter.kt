package audio

import android.util.Base64
import com.pelnotra.mp3playerfree.audioplayerapp.helper.audioFinderHelper.FrequencyBand
import com.pelnotra.mp3playerfree.audioplayerapp.helper.audioFinderHelper.communication.JsonBody
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/**
 * Turns a recording (16-bit mono PCM at SAMPLE_RATE) into the signature the recognition host
 * matches: the recording is cut into Hann-windowed frames of FRAME samples, HOP apart, and each
 * frame gives the strongest frequency of each FrequencyBand (named by its limits in Hz) that stands
 * out of its band. The peaks are written as (frame, band, bin) records, a short, a byte and a
 * short, and sent base64 as a data URI with the recording's length in milliseconds.
 */
class AudioDataConverter {
    fun convert(samples: ShortArray): JsonBody {
        val bytes = ByteArrayOutputStream()
        val out = DataOutputStream(bytes)
        // Frames that fit whole: 16000 samples give (16000 - 1024) / 512 = 29, so frames 0..29, 30
        // in all.
        for (frame in 0..(samples.size - FRAME) / HOP) {
            val spectrum = spectrum(samples, frame * HOP)
            for (band in FrequencyBand.values()) {
                // Each limit in Hz becomes a bin, Hz × 1024 / 16000 with integer division; 300 Hz
                // gives bin 19.
                val (low, high) = band.name.split('_').drop(1).map { it.toInt() * FRAME / SAMPLE_RATE }
                // A band with no bins has no peak and is skipped, which also keeps the mean from
                // dividing by zero.
                val peak = (low until high).maxByOrNull { spectrum[it] } ?: continue
                val mean = (low until high).sumOf { spectrum[it] } / (high - low)
                // A peak counts only if loud in absolute terms and over three times its band's
                // mean.
                if (spectrum[peak] > MIN_PEAK && spectrum[peak] > 3 * mean) {
                    // Each record is 5 bytes: frame and bin as big-endian shorts around a one-byte
                    // band index.
                    out.writeShort(frame)
                    out.writeByte(band.index)
                    out.writeShort(peak)
                }
            }
        }
        val uri = "data:$MIME_TYPE;base64," + Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
        // Length in milliseconds: 16000 samples give 1000.
        return JsonBody(samples.size * 1000 / SAMPLE_RATE, uri)
    }

    /** The magnitudes of the frame's bins up to the top band's limit. */
    private fun spectrum(samples: ShortArray, start: Int): DoubleArray {
        // Hann window: weight 0 at the frame's first sample, 1 at its middle (sample 512).
        val frame = DoubleArray(FRAME) { samples[start + it] * (0.5 - 0.5 * COS[it]) }
        return DoubleArray(TOP_BIN) { bin ->
            var re = 0.0
            var im = 0.0
            for (i in 0 until FRAME) {
                // bin × i modulo FRAME indexes the one-period tables, so no cosine or sine is
                // computed per term.
                val k = bin * i % FRAME
                re += frame[i] * COS[k]
                im -= frame[i] * SIN[k]
            }
            hypot(re, im)
        }
    }

    companion object {
        const val SAMPLE_RATE = 16000
        const val FRAME = 1024
        const val HOP = 512
        const val MIME_TYPE = "application/octet-stream"
        /**
         * 5500 × 1024 / 16000 = 352 bins; every band's upper limit must be at most 5500 Hz or its
         * bins fall outside the spectrum.
         */
        private const val TOP_BIN = 5500 * FRAME / SAMPLE_RATE
        private const val MIN_PEAK = 100_000.0
        private val COS = DoubleArray(FRAME) { cos(2 * PI * it / FRAME) }
        private val SIN = DoubleArray(FRAME) { sin(2 * PI * it / FRAME) }
    }
}
