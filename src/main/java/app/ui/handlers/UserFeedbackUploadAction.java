/*
 * Handles the screenshot upload control of UserFeedbackFragment. After logging an event through
 * MainActivity it launches a multi-select image picker through the fragment's screenshotPicker
 * launcher, but only while fewer than ten screenshots are held.
 */
package app.ui.handlers;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.UserFeedbackFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class UserFeedbackUploadAction extends Lambda implements Function0 {

    public final UserFeedbackFragment fragment;

    public UserFeedbackUploadAction(final UserFeedbackFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        final FragmentActivity activity = fragment.getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).logFirebaseEvent("userfeedbackfragment_upload");
        }
        // At ten or more entries in screenshotUris, the action does nothing beyond logging the
        // event.
        if (fragment.screenshotUris.size() < 10) {
            final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

            Intent.createChooser(intent, "Select Picture");

            final ActivityResultLauncher<Intent> picker = fragment.screenshotPicker;

            if (picker == null) {
                // This Kotlin helper always throws, so launch never runs on a null launcher.
                Intrinsics.throwUninitializedPropertyAccessException("startForResult");
            }
            // The GET_CONTENT intent itself is launched, with null passed as the options.
            picker.launch(intent, null);
        }
        return Unit.INSTANCE;
    }

}
