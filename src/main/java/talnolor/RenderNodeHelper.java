/*
 * Static helper that sets a RenderNode's horizontal pivot to the given value.
 */
package talnolor;

import android.graphics.RenderNode;

public final class RenderNodeHelper {
    public static void setPivotX(RenderNode renderNode, float pivotX) {
        renderNode.setPivotX(pivotX);
    }
}
