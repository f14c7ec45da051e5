package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * What a checkout sends: the cart with the token and total of its price, the payment method with
 * the parameters it asks for, and the summary items that the buyer confirms.
 */
public class CheckoutBody implements Parcelable {

    public static final Creator<CheckoutBody> CREATOR = JsonParcels.creator(CheckoutBody.class);

    private CartContent cartContent;
    private String cartToken;
    private BigDecimal totalPrice;
    private String paymentMethodId;
    @SerializedName(value = "paymentParams", alternate = "payment_method")
    private HashMap<String, String> paymentParams;
    private List<String> summaryItems;
    /** The buyer's values of the checkout form ("customer" in the form). */
    @SerializedName(value = "fieldValues", alternate = "customer")
    private HashMap<String, String> fieldValues = new HashMap<>();
    @SerializedName(value = "voucher")
    private HashMap<String, String> voucherValues;
    private List<AccountError> validationErrors = new ArrayList<>();
    /** The version of the terms that the buyer consented to. */
    private String consent;

    public CartContent getCartContent() {
        return cartContent;
    }

    public void setCartContent(CartContent cartContent) {
        this.cartContent = cartContent;
    }

    public String getCartToken() {
        return cartToken;
    }

    public void setCartToken(String cartToken) {
        this.cartToken = cartToken;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getPaymentMethodId() {
        return paymentMethodId;
    }

    public void setPaymentMethodId(String paymentMethodId) {
        this.paymentMethodId = paymentMethodId;
    }

    public HashMap<String, String> getPaymentParams() {
        return paymentParams;
    }

    public void setPaymentParams(HashMap<String, String> paymentParams) {
        this.paymentParams = paymentParams;
    }

    public List<String> getSummaryItems() {
        return summaryItems;
    }

    public void setSummaryItems(List<String> summaryItems) {
        this.summaryItems = summaryItems;
    }

    public HashMap<String, String> getFieldValues() {
        return fieldValues;
    }

    /** The voucher code of the checkout form, if the buyer entered one. */
    public String getVoucherCode() {
        return voucherValues == null ? null : voucherValues.get("code");
    }

    public boolean hasValidationErrors() {
        return validationErrors != null && !validationErrors.isEmpty();
    }

    public List<AccountError> getValidationErrors() {
        return validationErrors;
    }

    public void setConsent(String consent) {
        this.consent = consent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcels.write(this, dest);
    }
}
