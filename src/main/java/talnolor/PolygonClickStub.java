/*
 * Binder stub registered under the Maps polygon click listener interface descriptor that keeps the
 * given listener.
 */
package talnolor;

public final class PolygonClickStub extends BinderStub {
    public final MapWrapper.PolygonClickListener listener;

    public PolygonClickStub(MapWrapper.PolygonClickListener listener) {
        super("com.google.android.gms.maps.internal.IOnPolygonClickListener");
        this.listener = listener;
    }
}
