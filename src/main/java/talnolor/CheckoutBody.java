package talnolor;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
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
    private HashMap<String, String> paymentParams;
    private List<String> summaryItems;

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        JsonParcels.write(this, dest);
    }
}
