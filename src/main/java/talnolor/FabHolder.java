/*
 * Pairs a floating action button with an animation flag and an integer visibility state, which
 * start at false and 0.
 */
package talnolor;

import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabHolder {

    public final View fab;
    public boolean isAnimating = false;
    public int visibilityState = 0;

    public FabHolder(FloatingActionButton fab) {
        this.fab = fab;
    }
}
