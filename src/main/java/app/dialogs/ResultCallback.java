/*
 * One-argument function that, given true, asks MainActivity to delete its song and passes
 * StopPlaybackOnExit, carrying the caller's callback, to run afterwards; false does nothing. It
 * returns Unit in both cases.
 */
package app.dialogs;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import model.SongModel;
import com.mp.musicplayer.ui.MainActivity;

public final class ResultCallback extends Lambda<Object> implements Function1<Object, Object> {
	public final MainActivity activity;
	public final SongModel musicModel;
	public final Function1<Integer, Unit> callback;
	public ResultCallback(MainActivity mainActivity, SongModel songModel, Function1<? super Integer, Unit> function1) {
		// Arity 1 tells the Lambda base that invoke takes one argument.
		super(1);
		activity = mainActivity;
		musicModel = songModel;
		callback = (Function1<Integer, Unit>) function1;
	}

	@Override
	public Object invoke(Object obj) {
		// The argument must be a Boolean: any other type throws ClassCastException, and null
		// throws NullPointerException.
		if (((Boolean) obj).booleanValue()) {
			activity.deleteSong(musicModel, new StopPlaybackOnExit(activity, callback));
		}
		return Unit.INSTANCE;
	}
}
