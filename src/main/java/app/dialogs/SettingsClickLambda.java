/*
 * Handles a click on the settings action of a dialog. It logs an event, clears the activity's
 * permissionDialogAllowed flag, closes the dialog, and launches showDialogCoroutine with the
 * activity on the IO dispatcher. The flag is cleared before the coroutine starts, so code it
 * reaches already sees false.
 */
package app.dialogs;

import android.app.Dialog;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import com.mp.musicplayer.ui.MainActivity;

public final class SettingsClickLambda extends Lambda<Object> implements Function0<Object> {
    public final MainActivity activity;
    public final Dialog dialog;

    public SettingsClickLambda(MainActivity mainActivity, Dialog settingsDialog) {
        super(0);
        this.activity = mainActivity;
        this.dialog = settingsDialog;
    }

    @Override
    public Object invoke() {
        this.activity.logFirebaseEvent("btn_settings_clicked");
        this.activity.permissionDialogAllowed = false;
        this.dialog.dismiss();
        // A fresh scope on the IO dispatcher is used rather than one bound to the activity, so the
        // coroutine outlives this click and is not cancelled with the activity.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> ShowDialogCoroutineKt.showDialogCoroutine(this.activity, continuation));
        return Unit.INSTANCE;
    }
}
