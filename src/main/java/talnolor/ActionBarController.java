package talnolor;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import de.rendavia.mticket.TickeosActivity;
import de.tickeos.mobile.android.R;
import eos.uptrade.ui_components.EosUiButton;

/**
 * The shop activity's bar as a screen sets it up: title, Up navigation, a hint line and one action
 * button (which also shows progress).
 */
public final class ActionBarController {

    private final TickeosActivity activity;

    public ActionBarController(TickeosActivity activity) {
        this.activity = activity;
    }

    public void setTitle(int titleRes) {
        setTitle(activity.getString(titleRes));
    }

    public void setTitle(CharSequence title) {
        ActionBar bar = activity.getSupportActionBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    /** Asks the activity to build its menu anew. */
    public void update() {
        activity.invalidateOptionsMenu();
    }

    public void setNavigationEnabled(boolean enabled) {
        ActionBar bar = activity.getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    /** Hides the hint and the action button. */
    public void clear() {
        setHintVisible(false);
        hideButton();
    }

    /** Back to a bare bar: no hint, no button, Up navigation on. */
    public void reset() {
        clear();
        setNavigationEnabled(true);
    }

    public CharSequence getHint() {
        return hintView().getText();
    }

    /** Shows [hint] under the title; an empty hint hides the line. */
    public void setHint(CharSequence hint) {
        hintView().setText(hint);
        setHintVisible(hint != null && hint.length() > 0);
    }

    public void setHintVisible(boolean visible) {
        hintView().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setButton(CharSequence text, View.OnClickListener listener) {
        getButton().setText(text);
        getButton().setOnClickListener(listener);
        showButton();
    }

    public void showButton() {
        getButton().setVisibility(View.VISIBLE);
    }

    public void hideButton() {
        getButton().setVisibility(View.GONE);
    }

    public boolean isSaveEnabled() {
        return getButton().isEnabled();
    }

    public void setSaveEnabled(boolean enabled) {
        getButton().setEnabled(enabled);
    }

    /** The action button, which shows progress with setLoading. */
    public EosUiButton getButton() {
        return activity.findViewById(R.id.tickeos_toolbar_button);
    }

    private TextView hintView() {
        return activity.findViewById(R.id.tickeos_toolbar_hint);
    }
}
