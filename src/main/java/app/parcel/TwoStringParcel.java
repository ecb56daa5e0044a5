/*
 * Writes two strings as SafeParcel fields 1 and 2 inside one object header, the layout
 * TwoStringParcelCreator reads back. A null string is left out rather than written, because the
 * last writeString argument is false, and the reader then leaves that field null.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A {@link Parcelable} that contains two Strings.
 */
public final class TwoStringParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TwoStringParcel> CREATOR = new TwoStringParcelCreator();
    public final String first;
    public final String second;

    public TwoStringParcel(String str, String str2) {
        this.first = str;
        this.second = str2;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader returns the start position that finishObjectHeader needs to fill in
        // the object's total size once both fields are written.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.first, false);
        SafeParcelWriter.writeString(parcel, 2, this.second, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
