/*
 * Holds a default local value and a lookup that returns the owner a layout node is attached to,
 * raising an illegal-state error when the node has none.
 */
package talnolor;

import androidx.compose.ui.platform.AndroidComposeView;

public final class LayoutNodeKt {

    public static final LocalDefaults defaultLocal = LocalDefaultsFactory.create();

    public static final NodeOwner requireOwner(LayoutTreeNode node) {
        AndroidComposeView androidComposeView = node.owner;
        if (androidComposeView != null) {
            return androidComposeView;
        }
        ErrorHelper.illegalState("LayoutNode should be attached to an owner");
        throw null;
    }
}
