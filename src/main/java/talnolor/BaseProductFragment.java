package talnolor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the shop's purchase screens: Back policy, the shop's data, results that arrive while
 * the screen is not resumed, and navigation to the next screen.
 */
public class BaseProductFragment extends BaseFragment {

    private Intent deferredData;
    private int deferredRequestCode;
    private int deferredResultCode;
    private boolean hasDeferredResult;

    /** Where a result for the checkout carries its {@link CheckoutBody}. */
    public static final String CHECKOUT_BODY_KEY = "de.rendavia.mticket.CHECKOUT_BODY";

    /** Whether the cart must be priced anew before [body] is checked out: no price yet, or a price of other products. */
    public static boolean isCartUpdateRequired(CartContext cartContext, CheckoutBody body) {
        CartResponse response = cartContext.getCartResponse();
        return response == null || body.getCartContent() == null
                || !guids(response.getCartContent().getProducts()).equals(guids(body.getCartContent().getProducts()));
    }

    private static List<String> guids(List<CartProduct> products) {
        List<String> guids = new ArrayList<>();
        for (CartProduct product : products) {
            guids.add(product.getGuid());
        }
        return guids;
    }

    /** Whether Back may leave this screen. */
    public boolean allowsBackNavigation() {
        return !interceptsBackPress();
    }

    /** Whether this screen keeps Back from leaving it. */
    protected boolean interceptsBackPress() {
        return false;
    }

    /** The cart context this screen works on: the shop's stored one, unless the screen keeps its own. */
    public CartContextHolder getCartContext() {
        return BroadcastRegistry.get(requireContext()).getCartContextStorage();
    }

    /** The shop's stored cart context. */
    public CartContext getCurrentCartContext() {
        return BroadcastRegistry.get(requireContext()).getCartContextStorage().getCartContext();
    }

    /** Drops the service's price of the stored cart; its products stay. */
    public void resetCart() {
        CartContextStorage storage = BroadcastRegistry.get(requireContext()).getCartContextStorage();
        CartContext cartContext = storage.getCartContext();
        storage.save(new CartContext(cartContext.getCartBody(), null, cartContext.getPaymentMethod()));
    }

    /** Sets anew the fields of {@link #mainPresenter} that depend on a permission. */
    public void checkFieldPermissions() {
        if (mainPresenter != null) {
            for (LayoutField field : mainPresenter.getFields()) {
                if (field.viewType instanceof FieldController) {
                    ((FieldController) field.viewType).refresh();
                }
            }
        }
    }

    public void showProgress() {
        toolbar().getButton().setLoading(true);
    }

    public void hideProgress() {
        toolbar().getButton().setLoading(false);
    }

    /** Called by the favourite actions of a product: 0 the name is missing, 1 ask a name, 2 keep it in the favourite of the same product. */
    public void onFavoriteAction(int favoriteActionId) {
    }

    /** Called when the payment methods are asked for from this screen. */
    public void onPaymentListRequested() {
    }

    /** Brings the shop activity's bar up to date for this screen. */
    public void updateScreen() {
        toolbar().update();
    }

    public ShopData getShopData() {
        return BroadcastRegistry.get(requireContext()).shopData();
    }

    /** The screen's bar and buttons are set up as soon as its view exists, and again on each resume. */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupActionBar();
    }

    /** A confirmed purchase (an OK result that carries its checkout body) goes on to its checkout. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle result = data == null ? null : data.getBundleExtra(EXTRA_RESULT_BUNDLE);
        if (resultCode == Activity.RESULT_OK && result != null && result.containsKey(CHECKOUT_BODY_KEY)) {
            showFragment(new CommitFragment(), result);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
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
