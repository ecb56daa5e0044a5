/*
 * Handles the feedback submit button of UserFeedbackFragment. It logs an event through
 * MainActivity, validates the form, builds a plain-text report and sends it to one mail app with
 * an ACTION_SEND_MULTIPLE intent. An email is required, plus either entries in the fragment's
 * selectedChipIds or explanation text. The report holds the email line, the current time, device
 * manufacturer and model, the checked chip labels and any explanation. It returns Unit in every
 * case, and failures surface only as toasts.
 */
package app.ui.handlers;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.chip.Chip;
import com.mp.musicplayer.ui.MainActivity;
import com.mp.musicplayer.ui.fragments.UserFeedbackFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import databinding.SettingFragmentBinding;

import java.util.Date;
import java.util.List;

public final class UserFeedbackSubmitAction extends Lambda implements Function0 {

    public final UserFeedbackFragment fragment;

    public UserFeedbackSubmitAction(final UserFeedbackFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        SettingFragmentBinding settingFragmentBinding = fragment.binding;
        Intrinsics.checkNotNull(settingFragmentBinding);
        // Read before validation; these ids, not the fragment's selectedChipIds, supply the issue
        // labels.
        List<Integer> checkedIds = settingFragmentBinding.chipGroup.getCheckedChipIds();
        Intrinsics.checkNotNullExpressionValue(checkedIds, "binding.chipGroup.checkedChipIds");
        final FragmentActivity activity = fragment.getActivity();
        // Logged even when validation later stops the submit.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).logFirebaseEvent("userfeedbackfragment_submitbtn");
        }
        SettingFragmentBinding settingFragmentBinding2 = fragment.binding;
        Intrinsics.checkNotNull(settingFragmentBinding2);
        // An empty email shows a toast and ends here without checking anything else.
        if (settingFragmentBinding2.email.getText().toString().length() == 0) {
            Toast.makeText(fragment.requireContext(), "Please Enter Email Address", Toast.LENGTH_SHORT).show();
        } else {
            String emailLine = "Email : ";
            StringBuilder stringBuilder = new StringBuilder().append(emailLine);
            SettingFragmentBinding settingFragmentBinding3 = fragment.binding;
            Intrinsics.checkNotNull(settingFragmentBinding3);
            emailLine = stringBuilder.append((Object) (settingFragmentBinding3.email.getText())).append(" \n").toString();
            // With no chips recorded on the fragment the explanation becomes mandatory; with at
            // least one, an empty explanation is accepted.
            if (fragment.selectedChipIds.isEmpty()) {
                SettingFragmentBinding settingFragmentBinding4 = fragment.binding;
                Intrinsics.checkNotNull(settingFragmentBinding4);
                if (settingFragmentBinding4.explain.getText().toString().length() == 0) {
                    Toast.makeText(fragment.requireContext(), "Please Enter Detail", Toast.LENGTH_SHORT).show();
                    return Unit.INSTANCE;
                }
            }
            String issues = "Issues: ";
            // Each checked id adds a new line of a dash and that chip's label, e.g. two chips
            // labelled A and B give "Issues: \n-A\n-B".
            for (Integer element : checkedIds) {
                StringBuilder issueBuilder = new StringBuilder().append(issues).append("\n-");
                SettingFragmentBinding settingFragmentBinding5 = fragment.binding;
                Intrinsics.checkNotNull(settingFragmentBinding5);
                Intrinsics.checkNotNullExpressionValue(element, "item");
                issues = issueBuilder.append((Object) ((Chip) settingFragmentBinding5.chipGroup.findViewById(element)).getText()).toString();
            }
            StringBuilder bodyBuilder = new StringBuilder().append(emailLine);
            Date currentTime = new Date(System.currentTimeMillis());
            String deviceInfo = new StringBuilder()
                    .append(currentTime.toString()).append("\n")
                    .append(Build.MANUFACTURER).append("\n")
                    .append(Build.MODEL).append("\n")
                    .toString();
            StringBuilder stringBuilder2 = new StringBuilder()
                    .append(bodyBuilder)
                    .append(deviceInfo);
            // Body order: email line, time, manufacturer, model, then the issues list.
            String body = stringBuilder2.append(issues)
                    .toString();
            SettingFragmentBinding settingFragmentBinding11 = fragment.binding;
            Intrinsics.checkNotNull(settingFragmentBinding11);
            CharSequence charSequence = settingFragmentBinding11.explain.getText();
            Intrinsics.checkNotNullExpressionValue(charSequence, "binding.explain.text");
            // A non-empty explanation goes after the issues under a USER FEEDBACK header.
            if (charSequence.length() > 0) {
                String feedbackHeader = "\nUSER FEEDBACK \n";
                StringBuilder stringBuilder3 = new StringBuilder().append(feedbackHeader);
                SettingFragmentBinding settingFragmentBinding12 = fragment.binding;
                Intrinsics.checkNotNull(settingFragmentBinding12);
                body = Intrinsics.stringPlus(body, stringBuilder3.append((Object) (settingFragmentBinding12.explain.getText())).toString());
            }
            Context context = fragment.requireContext();
            // If Gmail is not installed, the failure is printed and the user is shown a message.
            try {
                Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("plain/text/images");
                intent.putExtra(Intent.EXTRA_SUBJECT, "MusicPlayer Feedback");
                intent.putExtra(Intent.EXTRA_TEXT, body);
                intent.setPackage("com.google.android.gm");
                context.startActivity(intent);
            } catch (Exception e) {
                // Any exception from building or starting the intent reaches this handler, not
                // just a missing app.
                System.out.print(e.toString());
                Toast.makeText(context, "Unable to open the mail app to send feedback", Toast.LENGTH_SHORT).show();
            }
        }
        return Unit.INSTANCE;
    }

}
