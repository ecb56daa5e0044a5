/*
 * Rebuilds a NamedIntParcel from SafeParcel data: it walks the fields up to the end given by the
 * object header, keeps field 1 as the name and field 2 as the value, and skips any other id.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class NamedIntParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
	public final Object createFromParcel(Parcel parcel) {
        // Defaults kept when a field is absent: value 0 and a null name.
        int value = 0;
        String str = null;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header are the field id; a header of 262146 gives 2.
            int fieldId = 65535 & readInt;
            if (fieldId != 1) {
                if (fieldId == 2) {
                    value = SafeParcelReader.readInt(parcel, readInt);
                } else {
                    // Unknown ids are skipped by their encoded size, so fields from a newer writer
                    // do not break reading.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                }
            } else {
                str = SafeParcelReader.createString(parcel, readInt);
            }
        }
        // Fails when the read position does not land exactly on the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new NamedIntParcel(str, value);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new NamedIntParcel[size];
    }
}
