package talnolor;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import de.rendavia.mticket.TickeosActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredInvoker implements Function0<Object> {
    public final int kind;
    public final Object target;

    public DeferredInvoker(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            // For kind 0, target must be a Context.
            case 0:
                Toast.makeText((Context) target, "Switch!", Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            // For other kinds, target must be a BaseFragment. requireActivity throws if the
            // fragment is not attached. Returns null when the activity is not a TickeosActivity.
            default:
                FragmentActivity requireActivity = ((BaseFragment) target).requireActivity();
                Object navigator = null;
                TickeosActivity activity = requireActivity instanceof TickeosActivity ? (TickeosActivity) requireActivity : null;
                if (activity != null) {
                    navigator = activity.getScreenNavigator();
                }
                return navigator;
        }
    }
}
