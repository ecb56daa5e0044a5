/*
 * Click listener for a song's bottom-sheet actions in MainActivity. Action 0 sets the song as
 * ringtone: without the write-settings permission it opens the system screen to grant it,
 * otherwise it runs setAsRingtoneCoroutine on the IO dispatcher and shows an interstitial. Any
 * other action shares the song file through a FileProvider uri and a chooser. Both branches close
 * the bottom sheet at the end, whatever the outcome.
 */
package app.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import ads.InterstitialHelper;
import model.SongModel;
import com.mp.musicplayer.ui.MainActivity;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import java.io.File;

public final class RingtoneShareClickListener implements View.OnClickListener {
	public final int action;
	public final MainActivity activity;
	public final BottomSheetDialog dialog;
	public final SongModel musicModel;

	public RingtoneShareClickListener(MainActivity mainActivity, SongModel songModel, BottomSheetDialog bottomSheetDialog, int action) {
		this.action = action;
		this.activity = mainActivity;
		this.musicModel = songModel;
		this.dialog = bottomSheetDialog;

	}

	@Override
	public final void onClick(View view) {
		switch (action) {
			case 0:
				MainActivity mainActivity = activity;
				SongModel songModel = musicModel;
				BottomSheetDialog dialog2 = dialog;
				Intrinsics.checkNotNullParameter(mainActivity, "this$0");
				Intrinsics.checkNotNullParameter(songModel, "$musicModel");
				Intrinsics.checkNotNullParameter(dialog2, "$dialog");
				mainActivity.logFirebaseEvent("txt_set_ringtone_clicked");
				// When canWrite is false the user is sent to the manage-write-settings screen for
				// this package, and no ringtone is set on this click; the user must tap again
				// after granting.
				if (!Settings.System.canWrite(mainActivity)) {
					Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
					intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
					mainActivity.startActivity(intent);
				} else {
					// A new scope on Dispatchers.IO keeps the ringtone work off the main thread;
					// it has its own job, separate from the activity's lifecycle.
					BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> SetRingtoneCoroutineKt.setAsRingtoneCoroutine(songModel, mainActivity, continuation));
					// The interstitial is requested right after launch, without waiting for the
					// ringtone job, and NoOpStringLambda is passed as the callback argument.
					InterstitialHelper.showAndLoadInterstitial(false, mainActivity.adUnitId, mainActivity, NoOpStringLambda.INSTANCE);
				}
				// Dismissed on both paths, including after redirecting to the settings screen.
				dialog2.dismiss();
				return;
			default:
				MainActivity mainActivity2 = activity;
				SongModel songModel2 = musicModel;
				BottomSheetDialog dialog3 = dialog;
				Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
				Intrinsics.checkNotNullParameter(songModel2, "$musicModel");
				Intrinsics.checkNotNullParameter(dialog3, "$dialog");

				File file = new File(songModel2.path);
				try {
					// Uses the FileProvider uri so the receiving app gets read access through
					// FLAG_GRANT_READ_URI_PERMISSION rather than a file path.
					Uri uri = FileProvider.getUriForFile(mainActivity2, mainActivity2.fileProviderAuthority, file);
					if (uri != null) {
						// The MIME type comes from the content resolver for this uri, and
						// EXTRA_STREAM carries the same uri to the receiving app.
						Intent type = new Intent().setAction("android.intent.action.SEND").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setDataAndType(uri, mainActivity2.getContentResolver().getType(uri)).putExtra("android.intent.extra.STREAM", uri);
						Intrinsics.checkNotNullExpressionValue(type, "Intent()\n               …(Intent.EXTRA_STREAM, it)");
						// createChooser makes the system show its app picker, titled with the
						// share_to string.
						Intent createChooser = Intent.createChooser(type, mainActivity2.getString(R.string.share_to));
						mainActivity2.startActivity(createChooser);
					}
				} catch (Exception e) {
					// Any failure, such as getUriForFile throwing IllegalArgumentException for a
					// path outside the provider's configured roots, is logged and the share is
					// skipped; the dialog still closes.
					Log.i("info", "$e");
				}
				dialog3.dismiss();
				return;
		}
	}
}
