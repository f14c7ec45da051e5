/*
 * A binder stub created with the Maps ILocationSourceDelegate descriptor that holds a
 * LocationSourceAdapter as its delegate.
 */
package talnolor;

public final class LocationSourceDelegateStub extends BinderStub {
    public final LocationSourceAdapter delegate;

    public LocationSourceDelegateStub(LocationSourceAdapter source) {
        super("com.google.android.gms.maps.internal.ILocationSourceDelegate");
        this.delegate = source;
    }

}
