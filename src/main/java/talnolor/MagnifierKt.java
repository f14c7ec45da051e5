package talnolor;

import android.os.Build;

public final class MagnifierKt {

    public static final PropertyKey<ValueProducer<Position>> magnifierPositionInRootKey = new PropertyKey<>("MagnifierPositionInRoot");

    /**
     * The platform Magnifier widget exists only from API 28.
     */
    public static boolean isMagnifierSupported() {
        return Build.VERSION.SDK_INT >= 28;
    }
}
