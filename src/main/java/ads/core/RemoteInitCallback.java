/*
 * Forwards adapter initialization callbacks across a binder. Each call gets a parcel from
 * obtainData and sends it with its own transaction code; the error call also writes the message
 * string.
 */
package ads.core;

import android.os.IBinder;
import android.os.Parcel;

public final class RemoteInitCallback extends BinderProxyBase implements AdapterInitCallback {
    public RemoteInitCallback(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.initialization.IAdapterInitializationCallback", 0);
    }

    @Override
    public final void onInitialized() {
        Parcel parcel = obtainData();
        sendTransaction(2, parcel);
    }

    @Override
    public final void onInitializationError(String errorMessage) {
        Parcel data = obtainData();
        data.writeString(errorMessage);
        sendTransaction(3, data);
    }
}
