package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.product.BaseLayoutField;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * IMPORTANT: this class only supports simple key-value pairs! JSON arrays are ignored.
 * <p>
 * Converts a JsonObject into a Field. It uses the key-value pairs from the JsonObject to fill in the properties of a Field object.
 * The deserialized JSON-Object is in the EOSService-Format! A JsonObject is a key-value pair where the key
 * is a String and the value can be a String, a number or an object.
 * <p>
 * e.g.
 * {@code
 * "fields" : [{
 * 		"web_key": "adults",
 *		        "parameter_order": 1,
 * 		"html_key": "ANZ",
 * 		"type": "integer",
 * 		"maxlength": 1,
 * 		"label": "Number of Adults",
 * 		"onchange": "actWoPrice",
 * 		"value": 3,
 * 		"modifiers": {"005": 40},
 * 		"func": "UpdatePrice"
 *    }],
 *    "static_textfields" : [{
 *		    "class": "",
 *			"label": "Adults:"
 *    }],
 *    "additional_info" : {
 *		    "min": 1,
 *		    "max": 4
 *    },
 *    "rest" : "SomeOtherStuff"
 * }
 * </p>
 */
@Deprecated
public class EosFieldDeserializer implements JsonDeserializer<BaseLayoutField> {

	/**
	 * Deserialize a JsonObject into a Field
	 * <p>
	 * Every member of the JsonObject is written to the declared field of the same name.
	 * <ul>
	 * <li>Primitive values are set as their String representation</li>
	 * <li>Object values are set as the JsonObject itself</li>
	 * </ul>
	 *
	 * @param json a JsonObject following the Json structure defined in the EOSService.
	 * @param type
	 * @param ctxt     deserialization context.
	 * @return a Field containing all Data in a simple key-value format.
	 */
	@Override
	public BaseLayoutField deserialize(JsonElement json, Type type, JsonDeserializationContext ctxt) {
		BaseLayoutField layoutField = new BaseLayoutField();
		JsonObject jObj = json.getAsJsonObject();

		// set each json member on the declared field with the same name
		try {
			for (Map.Entry<String, JsonElement> pair : jObj.entrySet()) {

				// Every key must name a declared field of BaseLayoutField. An unknown key throws
				// here and aborts the whole object as JsonParseException.
				final Field field = BaseLayoutField.class.getDeclaredField(pair.getKey());
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}

				// Primitive values are stored as the String from getAsString(), so the target field must
				// accept a String. Values that are neither JsonPrimitive nor JsonObject are skipped.
				if (pair.getValue() instanceof JsonPrimitive) {
					field.set(layoutField, pair.getValue().getAsString());
				} else if (pair.getValue() instanceof JsonObject) {
					// Object values are stored as the JsonObject itself, so the field's type must be able
					// to hold it.
					field.set(layoutField, pair.getValue());
				}
			}

		} catch (Exception e) {
			// Any reflection failure, including a type mismatch in field.set, is rethrown wrapped
			// in JsonParseException.
			throw new JsonParseException(e);
		}

		return layoutField;
	}

}
