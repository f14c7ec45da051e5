/*
 * Wraps a Kotlin no-argument function as a click listener that calls it on every click, ignoring
 * both the view and the result.
 */
package talnolor;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements View.OnClickListener {
    public final Function0<?> action;

    public ActionClickListener(Function0<?> action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        this.action.invoke();
    }
}
