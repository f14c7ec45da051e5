/*
 * A cart entry whose parcel carries its JSON form: writeToParcel and CREATOR both go through
 * JsonParcels. applyProduct copies the identifier and name from a ProductModel. prepareForDisplay
 * builds the description from the form values in params. The price, currency, errors and
 * similar-purchase flags have getters only in this class.
 */
package talnolor;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import de.rendavia.mticket.model.product.ProductIdentifier;

/**
 * A product in the cart: which product (its identifier), the values of its form ({@link #params}),
 * the product screen's guid for it, and, as the service priced it, its price, its errors and whether
 * a similar purchase exists.
 */
public class CartProduct implements Parcelable {

    public static final Creator<CartProduct> CREATOR = JsonParcels.creator(CartProduct.class);

    private String guid;
    private ProductIdentifier productIdentifier;
    /**
     * params is converted through ServiceRequestAdapter instead of Gson's default handling; it
     * starts as an empty request, so getParams is non-null for a fresh entry.
     */
    @JsonAdapter(ServiceRequestAdapter.class)
    private ServiceRequest params = new ServiceRequest();
    private Map<String, CartProduct> subProducts;
    private List<AccountError> errors;
    private boolean anonymousPurchase;
    private String origin;
    private String deviceBindingToken;
    private String trackingName;
    private String purchaseLabel;
    private String name;
    private String description;
    private BigDecimal price;
    private String currency;
    private boolean similarPurchase;
    private boolean similarPurchaseConfirmed;
    /** When the product was put into the cart. */
    private long timestamp = System.currentTimeMillis();

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public ProductIdentifier getProductIdentifier() {
        return productIdentifier;
    }

    public ServiceRequest getParams() {
        return params;
    }

    public Map<String, CartProduct> getSubProducts() {
        return subProducts;
    }

    public void setSubProducts(Map<String, CartProduct> subProducts) {
        this.subProducts = subProducts;
    }

    public List<AccountError> getErrors() {
        // A missing error list reads as an empty one, so hasErrors and other callers need no null
        // check.
        return errors != null ? errors : Collections.<AccountError>emptyList();
    }

    public boolean hasErrors() {
        return !getErrors().isEmpty();
    }

    public void setAnonymousPurchase(boolean anonymousPurchase) {
        this.anonymousPurchase = anonymousPurchase;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setDeviceBindingToken(String deviceBindingToken) {
        this.deviceBindingToken = deviceBindingToken;
    }

    public String getTrackingName() {
        return trackingName;
    }

    public void setTrackingName(String trackingName) {
        this.trackingName = trackingName;
    }

    public void setPurchaseLabel(String purchaseLabel) {
        this.purchaseLabel = purchaseLabel;
    }

    public String getName() {
        return name;
    }

    /** The values of its form, as the cart lists them under its name. */
    public String getDescription() {
        return description;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isSimilarPurchase() {
        return similarPurchase;
    }

    public boolean isSimilarPurchaseConfirmed() {
        return similarPurchaseConfirmed;
    }

    /** Makes this the cart entry of [product]. */
    public void applyProduct(Context context, ProductModel product) {
        // Only the identifier and name are taken over; guid, params and the priced values stay as
        // they were.
        productIdentifier = product.getProductIdentifier();
        name = product.getName();
    }

    /** Sets the description the cart shows: the values of its form. */
    public void prepareForDisplay(Context context) {
        List<String> values = new ArrayList<>();
        // Only primitive members are listed, in the member map's order; nested objects, arrays and
        // JSON null are skipped. For members zone "A", adults 2 and an extras array, the
        // description is "A, 2".
        for (JsonElement value : params.getMembers().values()) {
            if (value.isJsonPrimitive()) {
                values.add(value.getAsString());
            }
        }
        // With no primitive values the description becomes the empty string, not null.
        description = String.join(", ", values);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CREATOR reads the same JSON form back through JsonParcels, so writing and reading stay
        // paired.
        JsonParcels.write(this, dest);
    }
}
