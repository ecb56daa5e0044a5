package app.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import ads.InterstitialHelper;
import bc.SongModel;
import com.mp.musicplayer.ui.MainActivity;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import java.io.File;

public final class RingtoneShareClickListener implements View.OnClickListener {
	public final int action;
	public final MainActivity activity;
	public final com.google.android.material.bottomsheet.a_2 dialog;
	public final SongModel musicModel;

	public RingtoneShareClickListener(MainActivity mainActivity, SongModel songModel, com.google.android.material.bottomsheet.a_2 bottomSheetDialog, int action) {
		this.action = action;
		this.activity = mainActivity;
		this.musicModel = songModel;
		this.dialog = bottomSheetDialog;

	}

	@Override
	public final void onClick(View view) {
		// Action 0 sets the song as ringtone; any other value shares its file.
		switch (action) {
			case 0:
				MainActivity mainActivity = activity;
				SongModel songModel = musicModel;
				h.m_2 dialog2 = dialog;
				boolean active = MainActivity.isActive;
				j3.p_2.e(mainActivity, "this$0");
				j3.p_2.e(songModel, "$musicModel");
				j3.p_2.e(dialog2, "$dialog");
				mainActivity.logFirebaseEvent("txt_set_ringtone_clicked");
				// Writing system settings needs user consent, so the settings screen opens and no
				// ringtone is set.
				if (!Settings.System.canWrite(mainActivity)) {
					Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
					intent.setData(Uri.parse("package:" + mainActivity.getPackageName()));
					mainActivity.startActivity(intent);
				} else {
					// The ringtone is set on a coroutine, away from the click.
					ld.a_2.a(l8.a_2.a(id.f0_2.b), null, 0, new SetRingtoneCoroutine(songModel, mainActivity, null), 3, null);
					InterstitialHelper.showAndLoadInterstitial(false, mainActivity.adUnitId, mainActivity, NoOpStringLambda.INSTANCE);
				}
				dialog2.dismiss();
				return;
			default:
				MainActivity mainActivity2 = activity;
				SongModel songModel2 = musicModel;
				h.m_2 dialog3 = dialog;
				boolean active2 = MainActivity.isActive;
				j3.p_2.e(mainActivity2, "this$0");
				j3.p_2.e(songModel2, "$musicModel");
				j3.p_2.e(dialog3, "$dialog");

				File file = new File(songModel2.path);
				try {
					// Uses the FileProvider uri so the receiving app gets read access through flag
					// 1 rather than a file path.
					Uri uri = FileProvider.a(mainActivity2, mainActivity2.fileProviderAuthority).b(file);
					if (uri != null) {
						Intent type = new Intent().setAction("android.intent.action.SEND").addFlags(1).setDataAndType(uri, mainActivity2.getContentResolver().getType(uri)).putExtra("android.intent.extra.STREAM", uri);
						j3.p_2.d(type, "Intent()\n               …(Intent.EXTRA_STREAM, it)");
						Intent createChooser = Intent.createChooser(type, mainActivity2.getString(R.string.share_to));
						mainActivity2.startActivity(createChooser);
					}
				} catch (Exception e) {
					Log.i("info", "$e");
				}
				dialog3.dismiss();
				return;
		}
	}
}
