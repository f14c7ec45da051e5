package talnolor

import android.view.View
import android.view.ViewGroup

/** Invokes [callback] as soon as the last child has been removed from the observed group. */
internal class ChildRemovedListener(private val callback: () -> Unit) :
    ViewGroup.OnHierarchyChangeListener {
    override fun onChildViewAdded(parent: View?, child: View?) = Unit

    /**
     * Ignores parents that are not view groups; refilling and emptying again fires the callback
     * again.
     */
    override fun onChildViewRemoved(parent: View?, child: View?) {
        (parent.takeIf { it is ViewGroup } as? ViewGroup)?.childCount?.takeIf { it == 0 }
            ?.let { callback() }
    }
}
