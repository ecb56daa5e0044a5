/*
 * Turns media metadata into a SongModel, checks whether this process holds a permission together
 * with its app op, and offers small precondition and UTF-8 byte tests. The methods are static and
 * independent; checkOpPermission returns 0 when allowed, -1 when the runtime permission is denied
 * or no package is found for the uid, and -2 when the app op is refused.
 */
package app.support.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;

import java.util.Objects;
import model.SongModel;

public class MetadataMapper {
    public static final SongModel toSongModel(MediaMetadataCompat source) {
        MediaDescriptionCompat description = source.getDescription();
        // A null media id becomes an empty string, while String.valueOf turns a null title, uri or
        // subtitle into the text "null"; the remaining fields are fixed at 0 and null.
        return description == null ? null : new SongModel(0, description.getMediaId() == null ? "" : description.getMediaId(), String.valueOf(description.getTitle()), String.valueOf(description.getMediaUri()),
                String.valueOf(description.getSubtitle()), null, null, 0);
    }

    public static int checkOpPermission(Context context, String perm) {
        String op;
        int result;
        int pid = Process.myPid();
        int uid = Process.myUid();
        String packageName = context.getPackageName();
        int permissionCheck = context.checkPermission(perm, pid, uid);
        if (permissionCheck == PackageManager.PERMISSION_DENIED) {
            result = -1;
        } else {
            // A permission with no app op counts as granted once the runtime check has passed.
            if ((op = AppOpsManager.permissionToOp(perm)) == null) {
                result = 0;
            } else {
                // Without a context package name, the first package registered for this uid is
                // used, and none at all yields -1.
                if (packageName == null) {
                    String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
                    if (packageNames == null) {
                        return -1;
                    }
                    if (packageNames.length <= 0) {
                        return -1;
                    }
                    packageName = packageNames[0];
                }
                AppOpsManager manager;
                int noteProxyOpNoThrow;
                if (Process.myUid() == uid && Objects.equals(context.getPackageName(), packageName)) {
                    // From Android Q the op must be allowed for the calling uid and then for this
                    // uid under the op package name; a refusal at either step gives -2.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        manager = context.getSystemService(AppOpsManager.class);
                        noteProxyOpNoThrow = manager.checkOpNoThrow(op, Binder.getCallingUid(), packageName);
                        if (noteProxyOpNoThrow == AppOpsManager.MODE_ALLOWED) {
                            noteProxyOpNoThrow = manager.checkOpNoThrow(op, uid, context.getOpPackageName());
                        }
                    } else {
                        noteProxyOpNoThrow = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
                    }
                } else {
                    noteProxyOpNoThrow = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
                }
                result = noteProxyOpNoThrow != AppOpsManager.MODE_ALLOWED ? -2 : 0;
            }
        }
        return result;
    }

    public static void checkState(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            // The template goes through String.format, so its placeholders must be %s style.
            throw new IllegalStateException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    /**
     * Checks whether the byte is in the ASCII range.
     */
    public static boolean isAsciiByte(final byte value) {
        // Signed bytes 0 to 127 are exactly the ASCII range, and every byte from 0x80 up is
        // negative.
        return value >= 0;
    }

    /**
     * Checks whether the byte is not a UTF-8 continuation byte.
     */
    public static boolean isValidLeadByte(final byte byteOne) {
        // -65 is 0xBF, so the continuation bytes 0x80 to 0xBF (-128 to -65 signed) fail and every
        // other byte, ASCII included, passes.
        return byteOne > -65;
    }
}
