package app.dialogs;

import android.app.Dialog;

import app.collections.Lambda;
import app.functions.Function0;
import app.core.Unit;
import app.launch.BuildersKt;
import app.scope.CoroutineScopeKt;
import app.coroutines.Dispatchers;
import com.mp.musicplayer.ui.MainActivity;

/**
 * Settings button handler. It logs the click, closes the dialog, then starts ShowDialogCoroutine
 * on IO.
 */
public final class SettingsClickLambda extends Lambda implements Function0 {
    public final MainActivity activity;
    public final Dialog dialog;

    public SettingsClickLambda(MainActivity mainActivity, Dialog settingsDialog) {
        super(0);
        this.activity = mainActivity;
        this.dialog = settingsDialog;
    }

    @Override
    public Object invoke() {
        MainActivity mainActivity = this.activity;
        mainActivity.logFirebaseEvent("btn_settings_clicked");
        // Cleared before the launch below, so the coroutine starts with the flag already false.
        this.activity.permissionDialogAllowed = false;
        this.dialog.dismiss();
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.IO), null, 0, new ShowDialogCoroutine(this.activity, null), 3, null);
        return Unit.INSTANCE;
    }
}
