/*
 * Adds the request parameters a payment method asks for through its field list: callback URLs, a
 * client metadata id from the PayPal Magnes SDK, and stored Google Pay data as JSON. A redirect
 * URI is added for one method id. Each field-driven entry is written only when the method declares
 * that field. Values already in the map under the same keys are replaced.
 */
package talnolor;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.payment.CallbackUrls;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import java.util.HashMap;

import lib.android.paypal.com.magnessdk.MagnesSDK;

public final class PaymentParamsHelper {
    public static void fillPaymentParams(TickeosActivity tickeosActivity, PaymentMethod paymentMethod, HashMap<String, String> hashParams) {
        // A null activity is rejected at once; a null payment method adds nothing and leaves the
        // map untouched.
        if (tickeosActivity == null) {
            throw new IllegalArgumentException("activity == null");
        } else if (paymentMethod == null) {
            return;
        }
        FieldDefinition fieldDone = FieldLookup.findField("done_url", paymentMethod.getFields());
        FieldDefinition fieldCancel = FieldLookup.findField("cancel_url", paymentMethod.getFields());
        if (fieldDone != null || fieldCancel != null) {
            // Callback URLs are fetched once, and only when at least one URL field is declared.
            CallbackUrls callbackUrls = tickeosActivity.getCallbackUrls();
            if (fieldDone != null) {
                hashParams.put("done_url", callbackUrls.doneUrl.toString());
            }
            if (fieldCancel != null) {
                hashParams.put("cancel_url", callbackUrls.cancelUrl.toString());
            }
        }

        FieldDefinition fieldClientMetaData = FieldLookup.findField("magnes_guid", paymentMethod.getFields());
        if (fieldClientMetaData != null) {
            // The helper instance is obtained and the SDK is set up with settings built from the
            // activity before collection runs. The client metadata id from that collection is then
            // stored.
            MagnesHelper.getInstance();
            MagnesSDK.getInstance().setUp(MagnesHelper.createSettings(tickeosActivity, false));
            String clientMetaDataId = MagnesSDK.getInstance().collectAndSubmit(tickeosActivity).getPaypalClientMetaDataId();
            hashParams.put("magnes_guid", clientMetaDataId);
        }

        FieldDefinition fieldGooglePay = FieldLookup.findField("google_pay_payment_data", paymentMethod.getFields());
        if (fieldGooglePay != null) {
            JsonElement googlePayData = GooglePayStore.getInstance().paymentData;
            // Missing or JSON null payment data leaves the parameter out rather than sending a
            // null.
            if (googlePayData != null && !(googlePayData instanceof JsonNull)) {
                hashParams.put("google_pay_payment_data", JsonMapper.gson.toJson(googlePayData));
            }
        }

        // This entry depends on the method id, not a declared field, and reuses the done URL under
        // the redirectUri key.
        if ("mobile_pay_mobile_pay".equals(paymentMethod.getPaymentMethodId())) {
            CallbackUrls callbackUrls2 = tickeosActivity.getCallbackUrls();
            hashParams.put("redirectUri", callbackUrls2.doneUrl.toString());
        }
    }
}
