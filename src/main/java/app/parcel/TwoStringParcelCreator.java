/*
 * Reads a TwoStringParcel back from SafeParcel data: within the bounds given by the object header
 * it assigns field 1 to first and field 2 to second and skips any other id, so a field that is
 * missing stays null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TwoStringParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Casting to char keeps the low 16 bits, which are the field id; a header of 262146
            // switches on 2.
            switch ((char) readInt) {
                case 1:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 2:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                default:
                    // Fields with other ids are skipped by their encoded size, keeping the loop
                    // aligned to the next header.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Fails if the loop did not finish exactly at the object's end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TwoStringParcel(str, str2);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new TwoStringParcel[size];
    }
}
