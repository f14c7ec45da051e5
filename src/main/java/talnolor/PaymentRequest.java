/*
 * Parcelable payment request that holds an id, a map of payment method parameters and an optional
 * map of browser parameters. It can be converted to a PaymentInfo and can parse its done URL from
 * the payment method map.
 */
package talnolor;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public final class PaymentRequest extends BaseModel implements Parcelable {

    @NonNull
    private String id;

    @NonNull
    private Map<String, String> payment_method;

    @Nullable
    private Map<String, String> browser_parameters;

    public PaymentRequest(Parcel in) {
        this.id = in.readString();
        this.payment_method = new HashMap<String, String>();
        // The read order must match writeToParcel: the id, then the payment method map, then the
        // browser parameters.
        in.readMap(this.payment_method, PaymentRequest.class.getClassLoader());

        // A parcel always yields a non-null browser map, while the id-and-map constructor sets it
        // to null.
        this.browser_parameters = new HashMap<String, String>();
        in.readMap(this.browser_parameters, PaymentRequest.class.getClassLoader());
    }

    /**
     * Builds a PaymentInfo from the id and the payment method map; the browser parameters are not
     * carried over.
     */
    public static PaymentInfo toRequest(PaymentRequest in) {
        return new PaymentInfo(in.id, in.payment_method);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public Uri getDoneUrl() {
        // Returns null when there is no map or no done_url entry; otherwise returns the stored
        // string parsed as a Uri.
        if (payment_method != null) {
            String doneUrl = payment_method.get("done_url");
            if (doneUrl != null) {
                return Uri.parse(doneUrl);
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeMap(payment_method);
        dest.writeMap(browser_parameters);
    }

    public static final Creator<PaymentRequest> CREATOR = new Creator<PaymentRequest>() {
        public PaymentRequest createFromParcel(Parcel in) {
            return new PaymentRequest(in);
        }

        public PaymentRequest[] newArray(int size) {
            return new PaymentRequest[size];
        }
    };

    public PaymentRequest(@NonNull String id, @NonNull HashMap<String, String> payment_method) {
        this.id = id;
        this.payment_method = payment_method;
        this.browser_parameters = null;
    }
}
