/*
 * Parcelable holding a string and an int, written in SafeParcel layout as fields 1 and 2 inside
 * one object header, so NamedIntParcelCreator can read them in any order and skip unknown fields.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class NamedIntParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NamedIntParcel> CREATOR = new NamedIntParcelCreator();
    public final String name;
    public final int value;

    public NamedIntParcel(String str, int value) {
        this.name = str;
        this.value = value;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.name, false);
        int intValue = this.value;
        // Header word for the int field, written by hand; its low 16 bits are 2 (262146 & 65535),
        // the field id the creator matches before reading the value.
        parcel.writeInt(262146);
        parcel.writeInt(intValue);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
