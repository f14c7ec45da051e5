/*
 * Defines the semantics key that carries a magnifier's position supplier, merging by keeping the
 * parent's value. Also reports magnifier support on API level 28 (P) and later.
 */
package talnolor;

import android.os.Build;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.semantics.SemanticsPropertyKey;

import kotlin.jvm.functions.Function0;

public final class MagnifierKt {

    public static final SemanticsPropertyKey<Function0<Offset>> magnifierPositionInRootKey = new SemanticsPropertyKey<>("MagnifierPositionInRoot", (parentValue, childValue) -> parentValue);

    public static boolean isMagnifierSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
