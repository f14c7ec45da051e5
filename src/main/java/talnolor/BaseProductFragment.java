package talnolor;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The base of the shop's purchase screens: Back policy, the shop's data, results that arrive while
 * the screen is not resumed, and navigation to the next screen.
 */
public class BaseProductFragment extends BaseFragment {

    private Intent deferredData;
    private int deferredRequestCode;
    private int deferredResultCode;
    private boolean hasDeferredResult;

    /** Whether Back may leave this screen. */
    public boolean allowsBackNavigation() {
        return true;
    }

    /** Brings the shop activity's bar up to date for this screen. */
    public void updateScreen() {
        toolbar().update();
    }

    public ShopData getShopData() {
        return BroadcastRegistry.get(requireContext()).shopData();
    }

    /** Where the shop keeps what the purchase has gathered so far. */
    public CartContextStorage getContextStorage() {
        return BroadcastRegistry.get(requireContext()).getCartContextStorage();
    }

    /** Keeps a result until the screen is resumed, then hands it to onActivityResult. */
    public void deferActivityResult(int requestCode, int resultCode, Intent data) {
        deferredRequestCode = requestCode;
        deferredResultCode = resultCode;
        deferredData = data;
        hasDeferredResult = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasDeferredResult) {
            hasDeferredResult = false;
            onActivityResult(deferredRequestCode, deferredResultCode, deferredData);
        }
    }

    /** Closes this screen. */
    public void finish() {
        mActivity.getScreenNavigator().goBack();
    }

    /** Shows [fragment] with [args] above this screen. */
    public void showFragment(Fragment fragment, Bundle args) {
        mActivity.getScreenNavigator().addFragment(fragment, args, true, fragment.getClass().getSimpleName());
    }
}
