package talnolor;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public final class DeferredInvoker implements NoArgFunction {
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
                Toasts.show((Context) target, "Switch!");
                return UnitValue.INSTANCE;
            // For other kinds, target must be a BaseFragment. requireActivity throws if the
            // fragment is not attached. Returns null when the activity is not a BaseActivity.
            default:
                FragmentActivity requireActivity = ((BaseFragment) target).requireActivity();
                Object obj = null;
                BaseActivity activity = requireActivity instanceof BaseActivity ? (BaseActivity) requireActivity : null;
                if (activity != null) {
                    obj = activity.getScreenNavigator();
                }
                return obj;
        }
    }
}
