package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.payment.app.InitParameters;
import de.rendavia.mticket.model.payment.app.InitParametersGooglePay;
import de.rendavia.mticket.model.payment.app.InitParametersMobilePay;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Deserializes a {@link InitParameters} depending on the type property.
 */
public class PaymentInitParametersDeserializer implements JsonDeserializer<InitParameters> {

	private static final String TAG = "PaymentInitParametersDeserializer";

	@Override
	public InitParameters deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

		if (json instanceof JsonObject && json.getAsJsonObject().has("type")) {

			JsonElement typeElement = json.getAsJsonObject().get("type");
			if (typeElement instanceof JsonPrimitive) {

				String type = json.getAsJsonObject().get("type").getAsString();
				// Matching is case-sensitive. Unknown types fall out of the switch and yield null,
				// as does input that fails the JsonObject or JsonPrimitive checks.
				switch (type) {
					case "MobilePay":
						return context.deserialize(json, InitParametersMobilePay.class);
					case "GooglePay":
						return context.deserialize(json, InitParametersGooglePay.class);
				}
			}
		}

		return null;
	}
}
