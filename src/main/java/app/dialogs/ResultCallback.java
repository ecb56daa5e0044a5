package app.dialogs;

import bc.SongModel;
import com.mp.musicplayer.ui.MainActivity;

public final class ResultCallback extends bd.e_2 implements ad.l_2 {
	public final MainActivity activity;
	public final SongModel musicModel;
	public final ad.l_2<Integer, rc.m_2> callback;
	public ResultCallback(MainActivity mainActivity, SongModel songModel, ad.l_2<? super Integer, rc.m_2> function1) {
		super(1);
		activity = mainActivity;
		musicModel = songModel;
		callback = (ad.l_2<Integer, rc.m_2>) function1;
	}

	@Override
	public Object a(Object obj) {
		if (((Boolean) obj).booleanValue()) {
			// Deletes only when the user confirmed; the callback is passed on for after deletion.
			activity.deleteSong(musicModel, new StopPlaybackOnExit(activity, callback));
		}
		return rc.m_2.a;
	}
}
