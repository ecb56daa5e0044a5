/*
 * Serves as the click handler for several song-sheet actions and for one panel toggle, choosing by
 * kind. Kind 0 opens a rename dialog for a song and wires its buttons, kind 1 starts removing the
 * song, kind 2 asks for delete confirmation, and any other kind slides a panel in or out. The four
 * generic fields hold different objects per kind, so each branch casts them back to what its
 * constructor stored. In each of the three song actions the bottom sheet that raised the click is
 * dismissed at the end.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.adapters.DialogCancelListener;
import kotlin.jvm.internal.Ref.ObjectRef;
import model.SongModel;
import kotlin.jvm.functions.Function1;
import androidx.appcompat.app.AppCompatDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.BuildersKt;
import app.databinding.DialogBinding;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mp.musicplayer.mediasession.ui.viewmodels.MainViewModel;
import com.mp.musicplayer.ui.MainActivity;
import com.pelnotra.mp3playerfree.audioplayerapp.R;

import java.io.File;

public final class SongActionListener implements View.OnClickListener {
    /**
     * 0 rename, 1 remove, 2 delete confirmation, anything else panel toggle; the second and third
     * constructors fix it to 2 and 3.
     */
    public final int kind;
    /**
     * Holds the activity for song actions or the panel layout for the toggle; payload, dialog and
     * callback likewise change meaning with kind.
     */
    public final Object target;
    public final Object payload;
    public final Object dialog;
    public final Object callback;

    /**
     * General constructor for the song actions; kind is stored as given, so it can select any
     * branch.
     */
    public SongActionListener(MainActivity mainActivity, SongModel song, BottomSheetDialog sheetDialog, Function1 callback1, int kind) {
        this.kind = kind;
        this.target = mainActivity;
        this.payload = song;
        this.dialog = sheetDialog;
        this.callback = callback1;
    }

    /**
     * Fixes kind to 2, the delete confirmation.
     */
    public SongActionListener(SongModel song, MainActivity mainActivity, BottomSheetDialog sheetDialog, Function1 callback1) {
        this.kind = 2;
        this.payload = song;
        this.target = mainActivity;
        this.dialog = sheetDialog;
        this.callback = callback1;
    }

    /**
     * Fixes kind to 3 and stores the panel, the handler, the pending runnable and the arrow button
     * in the generic fields.
     */
    public SongActionListener(ConstraintLayout constraintLayout, Handler handler, Runnable runnable, ImageButton imageButton) {
        this.kind = 3;
        this.target = constraintLayout;
        this.payload = handler;
        this.dialog = runnable;
        this.callback = imageButton;
    }

    @Override
    public final void onClick(View view) {
        int intValue;
        ObjectRef objectRef;
        WindowManager.LayoutParams layoutParams = null;
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                SongModel song = (SongModel) this.payload;
                AppCompatDialog dialog = (BottomSheetDialog) this.dialog;
                Function1 callback1 = (Function1) this.callback;
                Intrinsics.checkNotNullParameter(mainActivity, "this$0");
                Intrinsics.checkNotNullParameter(song, "$musicModel");
                Intrinsics.checkNotNullParameter(dialog, "$dialog");
                Intrinsics.checkNotNullParameter(callback1, "$completeCallback");
                // The event is logged even when the rename is refused below.
                mainActivity.logFirebaseEvent("txt_rename_clicked");
                String title = song.title;
                MainViewModel mainViewModel = mainActivity.viewModel;
                // viewModel is a late-initialised property; reading it before the activity sets it
                // throws here.
                if (mainViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                SongModel song2 = mainViewModel.currentMediaItem.getValue();
                // Songs are compared by title only, so a different song sharing the playing song's
                // title is refused too; with nothing playing, a non-null title never matches and
                // the rename goes ahead.
                if (Intrinsics.areEqual(title, song2 == null ? null : song2.title)) {
                    Toast.makeText(mainActivity, mainActivity.getString(R.string.cur_play), Toast.LENGTH_SHORT).show();
                } else {
                    // The caller's callback will receive 2 once the rename completes.
                    RenameCallbackLambda renameCallbackLambda = new RenameCallbackLambda(callback1);
                    File file = new File(song.path);
                    Dialog dialog2 = new Dialog(mainActivity, R.style.SheetDialog);
                    dialog2.setContentView(R.layout.dialog_rename);
                    View findViewById = dialog2.findViewById(R.id.btn_cancel);
                    // Each of these views must exist in dialog_rename; a missing id throws a
                    // NullPointerException here.
                    Intrinsics.checkNotNull(findViewById);
                    TextView textView = (TextView) findViewById;
                    View findViewById2 = dialog2.findViewById(R.id.btn_clear);
                    Intrinsics.checkNotNull(findViewById2);
                    ImageView imageView = (ImageView) findViewById2;
                    View findViewById3 = dialog2.findViewById(R.id.txt_newname);
                    Intrinsics.checkNotNull(findViewById3);
                    EditText editText = (EditText) findViewById3;
                    View findViewById4 = dialog2.findViewById(R.id.btn_save);
                    Intrinsics.checkNotNull(findViewById4);
                    TextView textView2 = (TextView) findViewById4;
                    // Shared with RenameConfirmListener, which writes the typed name into it on
                    // save.
                    objectRef = new ObjectRef();
                    objectRef.element = "";
                    // The field starts with the current title, so the user edits the old name
                    // instead of retyping it.
                    editText.setText(song.title);
                    textView.setOnClickListener(new DialogActionListener(dialog2, 0));
                    imageView.setOnClickListener(new InputActionListener(editText, 0));
                    textView2.setOnClickListener(new RenameConfirmListener(objectRef, editText, mainActivity, file, song, dialog2, renameCallbackLambda));
                    // The dialog is shown before its window is sized, so the width and background
                    // below are applied to a dialog already on screen, then show is called again.
                    dialog2.show();
                    layoutParams = new WindowManager.LayoutParams();
                    Window window = dialog2.getWindow();
                    // Starting from the window's current attributes keeps everything but width and
                    // height as they were.
                    layoutParams.copyFrom(window == null ? null : window.getAttributes());
                    // Full screen width, height fitting the content.
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    Window window2 = dialog2.getWindow();
                    if (window2 != null) {
                        // The background is transparent, so only the layout's own
                        // background is drawn.
                        window2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    Window window3 = dialog2.getWindow();
                    if (window3 != null) {
                        window3.setAttributes(layoutParams);
                    }
                    dialog2.show();
                }
                // The bottom sheet closes whether the rename dialog opened or the song was
                // refused.
                dialog.dismiss();
                return;
            case 1:
                MainActivity mainActivity2 = (MainActivity) this.target;
                SongModel song3 = (SongModel) this.payload;
                AppCompatDialog dialog3 = (BottomSheetDialog) this.dialog;
                Function1 callback12 = (Function1) this.callback;
                Intrinsics.checkNotNullParameter(mainActivity2, "this$0");
                Intrinsics.checkNotNullParameter(song3, "$musicModel");
                Intrinsics.checkNotNullParameter(dialog3, "$dialog");
                Intrinsics.checkNotNullParameter(callback12, "$completeCallback");
                // The caller's callback will receive 1 when the removal reports back.
                RemoveCallbackLambda removeCallbackLambda = new RemoveCallbackLambda(callback12);
                new RemoveFileAction(mainActivity2, song3, removeCallbackLambda).start();
                // The removed-song toast is shown right after starting the action, without
                // checking its outcome.
                Toast.makeText(mainActivity2, mainActivity2.getString(R.string.song_rem), Toast.LENGTH_SHORT).show();
                dialog3.dismiss();
                return;
            case 2:
                SongModel musicModel = (SongModel) this.payload;
                MainActivity mainActivity3 = (MainActivity) this.target;
                AppCompatDialog dialog4 = (BottomSheetDialog) this.dialog;
                Function1 callback13 = (Function1) this.callback;
                Intrinsics.checkNotNullParameter(musicModel, "$musicModel");
                Intrinsics.checkNotNullParameter(mainActivity3, "this$0");
                Intrinsics.checkNotNullParameter(dialog4, "$dialog");
                Intrinsics.checkNotNullParameter(callback13, "$completeCallback");
                String songTitle = musicModel.title;
                MainViewModel mainViewModel2 = mainActivity3.viewModel;
                if (mainViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                SongModel song4 = mainViewModel2.currentMediaItem.getValue();
                // Same title-only check as rename, so the playing song cannot be deleted from
                // here.
                if (Intrinsics.areEqual(songTitle, song4 == null ? null : song4.title)) {
                    Toast.makeText(mainActivity3, mainActivity3.getString(R.string.cur_play), Toast.LENGTH_SHORT).show();
                } else {
                    String string = mainActivity3.getString(R.string.conf);
                    Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.conf)");
                    String string2 = mainActivity3.getString(R.string.sure);
                    Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.sure)");
                    String string3 = mainActivity3.getString(R.string.del);
                    Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.del)");
                    // ResultCallback gets the activity, the song and the caller's callback; both
                    // the confirm and the cancel button are wired to this one instance.
                    ResultCallback resultCallback = new ResultCallback(mainActivity3, musicModel, callback13);
                    Dialog dialog5 = new Dialog(mainActivity3);
                    DialogBinding binding = DialogBinding.inflate(mainActivity3.getLayoutInflater());
                    dialog5.setContentView(binding.getRoot());
                    dialog5.setCancelable(true);
                    binding.title.setText(string);
                    binding.message.setText(string2);
                    binding.btnConfirm.setText(string3);
                    binding.btnConfirm.setOnClickListener(new PlaylistDialogClickListener(dialog5, resultCallback));
                    binding.btnCancel.setOnClickListener(new DialogCancelListener(dialog5, resultCallback));
                    WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams();
                    Window window4 = dialog5.getWindow();
                    Intrinsics.checkNotNull(window4);
                    window4.setGravity(Gravity.FILL_HORIZONTAL);
                    layoutParams2.x = 100;
                    Window window5 = dialog5.getWindow();
                    layoutParams2.copyFrom(window5 == null ? null : window5.getAttributes());
                    layoutParams2.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams2.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams2.x = -100;
                    Window window6 = dialog5.getWindow();
                    if (window6 != null) {
                        window6.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                    Window window7 = dialog5.getWindow();
                    if (window7 != null) {
                        window7.setAttributes(layoutParams2);
                    }
                    // Showing is skipped for a finishing or destroyed activity, and an exception
                    // from show only leaves the dialog unshown.
                    if (!mainActivity3.isFinishing() && !mainActivity3.isDestroyed()) {
                        try {
                            dialog5.show();
                        } catch (Exception unused) {
                        }
                    }
                }
                // The bottom sheet closes whether the confirmation opened or the song was refused.
                dialog4.dismiss();
                return;
            default:
                ConstraintLayout constraintLayout = (ConstraintLayout) this.target;
                Handler handler = (Handler) this.payload;
                Runnable runnable = (Runnable) this.dialog;
                ImageButton imageButton = (ImageButton) this.callback;
                Intrinsics.checkNotNullParameter(constraintLayout, "$layout");
                Intrinsics.checkNotNullParameter(handler, "$handler");
                Intrinsics.checkNotNullParameter(runnable, "$runnable");
                Intrinsics.checkNotNullParameter(imageButton, "$btnV");
                // An offset of exactly 0 means the panel rests in place, so this click hides it;
                // any other offset, including one mid-animation, takes the show path.
                if (constraintLayout.getTranslationY() == 0.0f) {
                    intValue = 1;
                } else {
                    intValue = 0;
                }
                if (intValue != 0) {
                    // Cancels the pending runnable so it cannot fire after a manual hide.
                    handler.removeCallbacks(runnable);
                    // The view goes GONE at once, so the upward slide and fade are not seen; they
                    // leave offset and alpha at the state the show path animates from.
                    constraintLayout.setVisibility(View.GONE);
                    // Offsetting by minus the height leaves a non-zero translation, which the next
                    // click reads as hidden.
                    constraintLayout.animate().translationY(-constraintLayout.getHeight()).alpha(0.0f).setInterpolator(new AccelerateInterpolator(0.6f));
                    // The arrow turns back to 0 degrees while the panel is hidden.
                    imageButton.animate().rotation(0.0f).start();
                    return;
                }
                // The runnable is scheduled 5000 ms ahead on each show; the hide branch cancels it
                // if the user closes the panel first.
                handler.postDelayed(runnable, (long) 5000);
                constraintLayout.animate().translationY(0.0f).alpha(1.0f).setInterpolator(new DecelerateInterpolator(0.6f));
                // Made visible after the slide-in animation has started.
                constraintLayout.setVisibility(View.VISIBLE);
                // The arrow turns to -180 degrees while the panel is open.
                imageButton.animate().rotation(-180.0f).start();
                return;
        }
    }
}
