package de.rendavia.mticket.gson.adapter;

import de.rendavia.mobileservice.cartPrice.dto.CorrectionDto;
import de.rendavia.mticket.model.price.Correction;
import de.rendavia.mticket.model.price.DateCorrection;
import de.rendavia.mticket.model.price.SubProductCorrection;
import de.rendavia.mticket.model.product.ProductIdentifier;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Deserializes a {@link SubProductCorrection} or {@link DateCorrection} depending on the type property.
 */
public class CorrectionDeserializer implements JsonDeserializer<Correction> {

	private final static String KEY_TYPE = "type";
	private final static String KEY_TYPE_DATE = "date";
	private final static String KEY_TYPE_SUBPRODUCT = "subproduct";


	/**
	 * Creates a correction from the given dto.
	 */
	public static Correction fromDto(CorrectionDto dto) {
		// Any dto type other than "date" yields a SubProductCorrection. This differs from
		// deserialize, which returns null for unknown types.
		Correction result;
		if(dto.getType().equals(KEY_TYPE_DATE)) {
			result = new DateCorrection();
		} else {
			result = new SubProductCorrection();
		}

		// The dto's type string is kept as is, even when it is neither "date" nor "subproduct".
		result.setType(dto.getType());
		result.setProductIdentifier(ProductIdentifier.fromDto(dto.getProductIdentifier()));
		result.setFieldName(dto.getFieldName());
		result.setFieldRequestBlock(dto.getFieldRequestBlock());
		result.setMessage(dto.getMessage());

		return result;
	}

	@Override
	public Correction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {


		// Only "date" and "subproduct" are recognised, and the match is case-sensitive. Anything
		// else yields null, as does input that fails the JsonObject or JsonPrimitive checks.
		if (json instanceof JsonObject && json.getAsJsonObject().has(KEY_TYPE)) {

			JsonElement type = json.getAsJsonObject().get(KEY_TYPE);
			if (type instanceof JsonPrimitive) { // String

				String typeString = json.getAsJsonObject().get(KEY_TYPE).getAsString();

				if (KEY_TYPE_DATE.equals(typeString)) {
					return context.deserialize(json, DateCorrection.class);
				} else if (KEY_TYPE_SUBPRODUCT.equals(typeString)) {
					return context.deserialize(json, SubProductCorrection.class);
				}
			}
		}
		return null;
	}
}
