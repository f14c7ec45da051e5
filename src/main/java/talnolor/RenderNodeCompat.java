/*
 * Static helper that sets a RenderNode's elevation with a direct call.
 */
package talnolor;

import android.graphics.RenderNode;

public final class RenderNodeCompat {

    public static void setElevation(RenderNode renderNode, float elevation) {
        renderNode.setElevation(elevation);
    }
}
