package talnolor;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import de.rendavia.mticket.TickeosActivity;

/**
 * The common base of the shop's screens: the host activity, the arguments and the action bar.
 */
public class BaseFragment extends Fragment {

    public static final String EXTRA_RESULT_BUNDLE = "de.rendavia.mticket.EXTRA_RESULT_BUNDLE";
    public static final String ARG_RESULT_TARGET = "de.rendavia.mticket.ARG_RESULT_TARGET";

    /** The shop activity this screen is attached to. */
    protected TickeosActivity mActivity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (TickeosActivity) context;
    }

    /** This screen's arguments, created empty when it has none yet. */
    public Bundle getArgumentsBundle() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
            setArguments(arguments);
        }
        return arguments;
    }

    public ActionBarController toolbar() {
        return new ActionBarController(mActivity);
    }
}
