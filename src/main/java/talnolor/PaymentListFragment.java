/*
 * A form field that lets the user pick a payment method and adds its id to a service request.
 * createViewHolder builds the payment list item, a click clears the focused view and opens
 * PaymentSelectionFragment, and the chosen method arrives as JSON through setValue or
 * setValueFromUser, is parsed into selectedPayment and shown. attachTo adds the selected method's
 * id and adds nothing while none is chosen.
 */
package talnolor;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import de.tickeos.mobile.android.R;

import eos.uptrade.ui_components.EosUiListItemPayment;

public final class PaymentListFragment extends ViewType {

    /**
     * Set only by createViewHolder; updatePaymentView dereferences it, so fillDefault and setValue
     * must run after the view holder exists.
     */
    public PaymentItemViewHolder paymentViewHolder;
    public PaymentMethod selectedPayment;

    public PaymentListFragment(LayoutField layoutField) {
        super(layoutField);
    }

    @Override
    public final FieldView createViewHolder(LayoutInflater layoutInflater, FieldDefinition container) {
        // Built in code with the small payment list item style attribute as its default style.
        EosUiListItemPayment eosUiListItemPayment = new EosUiListItemPayment(getContext(), null, R.attr.eosUiListItemPaymentSmallStyle);

        paymentViewHolder = new PaymentItemViewHolder(eosUiListItemPayment, getContext());

        return paymentViewHolder;
    }

    @Override
    public final void fillDefault() {
        updatePaymentView();
    }

    @Override
    public final void onViewClicked(FieldView viewHolder) {
        View view = layoutField.fragment.getActivity().getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
        showFragment(new PaymentSelectionFragment(0, false), "PaymentListFragment");
    }

    @Override
    public final void setValueFromUser(String paymentJson) {
        // paymentJson must be the JSON of a PaymentMethod. On a mapping error, selectedPayment and the
        // view stay unchanged.
        try {
            this.selectedPayment = JsonMapper.gson.fromJson(paymentJson, PaymentMethod.class);
            updatePaymentView();
        } catch (com.google.gson.JsonParseException exc) {
        }
    }

    /** The chosen method arrives as its JSON, as the screen's form sets it. */
    @Override
    public final void setValue(String paymentJson) {
        setValueFromUser(paymentJson);
    }

    @Override
    public final void attachTo(ServiceRequest serviceRequest, boolean cleanDef, boolean updateFields) {
        // Read into a local once so the null check and the id read use the same object.
        PaymentMethod payment = this.selectedPayment;
        if (payment != null) {
            addStringToRequest(serviceRequest, payment.getPaymentMethodId());
        }
    }

    public final void updatePaymentView() {
        PaymentItemViewHolder holder = paymentViewHolder;

        Resources resources = getResources();
        Resources.Theme theme = getContext().getTheme();
        // The unknown-payment logo is set on every update, so the previous selection's logo is
        // replaced before a new one is shown or loaded.
        Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.eos_ms_payment_logo_unknown, theme);
        holder.view.setPaymentImageDrawable(drawable);

        if (selectedPayment != null) {

            paymentViewHolder.setTitle(selectedPayment.getDisplayName());
            String logoUrl = selectedPayment.getLogoUrl();
            // A null, empty or whitespace-only URL falls back to the bundled icon named by
            // getIconName, since TextUtils.isGraphic is false for a string with no printable
            // character, such as "  ".
            if (logoUrl == null || !TextUtils.isGraphic(logoUrl)) {
                PaymentLogos.show(selectedPayment.getIconName(), paymentViewHolder.view.getPaymentIcon());
            } else {
                // Otherwise the logo is fetched from the URL and PaymentIconCallback, built with
                // this field, receives the result.
                TickeosLibraryInternal.loadResource(getContext(), this, logoUrl, new PaymentIconCallback(this));
            }

            if (selectedPayment.hasDescription())
                paymentViewHolder.setSubtitle(selectedPayment.getDescription());
            else
                paymentViewHolder.setSubtitle(getContext().getString(R.string.eos_ms_tickeos_payment_change));

        } else {
            // With nothing selected only the title changes; the subtitle keeps whatever text an
            // earlier update set.
            paymentViewHolder.setTitle(getContext().getString(R.string.eos_ms_tickeos_no_payment_selected));
        }
    }

    @Override
    public final FieldView getViewHolder() {
        return paymentViewHolder;
    }

    @Override
    public final String getFieldName() {
        return "id";
    }

    @Override
    public final boolean isHidden() {
        return false;
    }
}
