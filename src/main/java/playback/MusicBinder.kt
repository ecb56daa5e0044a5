package playback

import android.os.Binder
import com.pelnotra.mp3playerfree.audioplayerapp.service.MusicService

/** What MainActivity gets when it binds the music service. */
class MusicBinder(val service: MusicService) : Binder()
