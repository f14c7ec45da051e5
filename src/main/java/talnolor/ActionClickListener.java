package talnolor;

import android.view.View;

/**
 * Runs the stored action on every click and ignores the clicked view.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final NoArgFunction action;

    public ActionClickListener(NoArgFunction action) {
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        this.action.invoke();
    }
}
