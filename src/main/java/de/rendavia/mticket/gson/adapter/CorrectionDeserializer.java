package de.rendavia.mticket.gson.adapter;

import de.rendavia.mobileservice.cartPrice.dto.CorrectionDto;
import de.rendavia.mticket.model.price.Correction;
import de.rendavia.mticket.model.price.DateCorrection;
import de.rendavia.mticket.model.price.SubProductCorrection;
import de.rendavia.mticket.model.product.ProductIdentifier;

import haf.it2;
import haf.jt2;
import haf.kl6;
import haf.kt2;
import haf.ku2;
import haf.pu2;

import java.lang.reflect.Type;

/**
 * Deserializes a {@link SubProductCorrection} or {@link DateCorrection} depending on the type property.
 */
public class CorrectionDeserializer implements jt2<Correction> {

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
		if(dto.getType().equals("date")) {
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
	public Correction deserialize(kt2 json, Type typeOfT, it2 context) {


		// Only "date" and "subproduct" are recognised, and the match is case-sensitive. Anything
		// else yields null, as does input that fails the ku2 or pu2 checks.
		if (json instanceof ku2 && json.l().B(KEY_TYPE)) {

			kt2 type = json.l().w(KEY_TYPE);
			if (type instanceof pu2) { // String

				String typeString = json.l().w(KEY_TYPE).o();

				if (KEY_TYPE_DATE.equals(typeString)) {
					return ((kl6.a) context).a(json, DateCorrection.class);
				} else if (KEY_TYPE_SUBPRODUCT.equals(typeString)) {
					return ((kl6.a) context).a(json, SubProductCorrection.class);
				}
			}
		}
		return null;
	}
}
