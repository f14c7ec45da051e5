package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.payment.app.App;
import de.rendavia.mticket.model.payment.app.AppMobilePay;
import de.rendavia.mticket.model.payment.app.GooglePayApp;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Deserializes an {@link de.rendavia.mticket.model.payment.app.App} or one of its subclasses depending on the id property.
 */
public class AppDeserializer implements JsonDeserializer<App> {

	@Override
	public App deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		// Only input passing the JsonObject and JsonPrimitive checks is handled. Anything else yields null.
		if (json instanceof JsonObject && json.getAsJsonObject().has("id")) {
			JsonElement id = json.getAsJsonObject().get("id");
			if (id instanceof JsonPrimitive) {
				String idString = json.getAsJsonObject().get("id").getAsString();

				if (idString.equals("mobile_pay")) {
					return context.deserialize(json, AppMobilePay.class);
				} else if (idString.equals("google_pay")) {
					return context.deserialize(json, GooglePayApp.class);
				} else {
					// Any other id still produces a plain App, so an unrecognised id does not make
					// parsing fail.
					return new com.google.gson.Gson().fromJson(json, App.class);
				}
			}
		}
		return null;
	}

}
