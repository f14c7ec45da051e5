package talnolor;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A local binder registered under an interface descriptor, so queryLocalInterface(descriptor)
 * returns this object.
 */
public class BinderStub extends Binder implements IInterface {

    public BinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
