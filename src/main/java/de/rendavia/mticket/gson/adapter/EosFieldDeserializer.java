package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.product.BaseLayoutField;

import haf.it2;
import haf.jt2;
import haf.kt2;
import haf.ku2;
import haf.mu2;
import haf.pu2;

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
public class EosFieldDeserializer implements jt2<BaseLayoutField> {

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
	public BaseLayoutField deserialize(kt2 json, Type type, it2 ctxt) {
		BaseLayoutField obj = new BaseLayoutField();
		ku2 jObj = json.l();

		// set each json member on the declared field with the same name
		try {
			for (Map.Entry<String, kt2> pair : jObj.v()) {

				// Every key must name a declared field of BaseLayoutField. An unknown key throws
				// here and aborts the whole object as mu2.
				final Field field = BaseLayoutField.class.getDeclaredField(pair.getKey());
				if (!field.isAccessible()) {
					field.setAccessible(true);
				}

				// Primitive values are stored as the String from o(), so the target field must
				// accept a String. Values that are neither pu2 nor ku2 are skipped.
				if (pair.getValue() instanceof pu2) {
					field.set(obj, pair.getValue().o());
				} else if (pair.getValue() instanceof ku2) {
					// Object values are stored as the ku2 itself, so the field's type must be able
					// to hold it.
					field.set(obj, pair.getValue());
				}
			}

		} catch (Exception e) {
			// Any reflection failure, including a type mismatch in field.set, is rethrown wrapped
			// in mu2.
			throw new mu2(e);
		}

		return obj;
	}

}
