/*
 * Receives Binder calls for the interface named by the descriptor given at construction, checks
 * the caller's interface token and dispatches on the transaction code. Codes 3, 4, 6, 7 and 9 read
 * their arguments from the request parcel and answer with an empty reply that carries no
 * exception. Code 8 also posts an h_2, built from this object and the parsed l_2, to the t field
 * of this object cast to b0_2. Any other code returns false.
 */
package auth.signin;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import i8.e_2;
import i8.l_2;

import j7.b0_2;

import v6.h_2;

public class SignInServiceStub extends Binder implements IInterface {

    public SignInServiceStub(String descriptor) {

        attachInterface(this, descriptor);
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {

        return this;
    }

    @Override // android.os.Binder
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above IBinder.LAST_CALL_TRANSACTION (16777215) go to Binder's own handling first;
        // if it declines, they reach the switch and end in default.
        if (code > 16777215) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws SecurityException when the parcel's token differs from this
            // object's descriptor.
            data.enforceInterface(getInterfaceDescriptor());
        }
        // Both casts throw ClassCastException unless the runtime object is also an e_2 and, for
        // code 8, a b0_2.
        e_2 stub = (e_2)this;
        switch (code) {
            case 3:
                // Arguments are read in the order the caller wrote them, so swapping two reads
                // would misparse the parcel.
                ParcelHelper.createParcelable(data, h7.b_2.CREATOR);
                ParcelHelper.createParcelable(data, i8.b_2.CREATOR);
                reply.writeNoException();
                return true;
            case 4:
                Status status4 = ParcelHelper.createParcelable(data, Status.CREATOR);
                reply.writeNoException();
                return true;
            case 6:
                Status status5 = ParcelHelper.createParcelable(data, Status.CREATOR);
                reply.writeNoException();
                return true;
            case 7:
                Status status = ParcelHelper.createParcelable(data, Status.CREATOR);
                GoogleSignInAccount account = ParcelHelper.createParcelable(data, GoogleSignInAccount.CREATOR);
                reply.writeNoException();
                return true;
            case 8:
                l_2 response = ParcelHelper.createParcelable(data, l_2.CREATOR);
                b0_2 connection = (b0_2) stub;
                connection.t.post(new h_2(connection, response));
                reply.writeNoException();
                return true;
            case 9:
                i8.h_2 result = ParcelHelper.createParcelable(data, i8.h_2.CREATOR);
                reply.writeNoException();
                return true;
            default:
                return false;
        }
    }

}
