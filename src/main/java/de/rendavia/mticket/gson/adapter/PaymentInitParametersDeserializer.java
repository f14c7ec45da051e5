package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.payment.app.InitParameters;
import de.rendavia.mticket.model.payment.app.InitParametersGooglePay;
import de.rendavia.mticket.model.payment.app.InitParametersMobilePay;

import haf.it2;
import haf.jt2;
import haf.kl6;
import haf.kt2;
import haf.ku2;
import haf.pu2;

import java.lang.reflect.Type;

/**
 * Deserializes a {@link InitParameters} depending on the type property.
 */
public class PaymentInitParametersDeserializer implements jt2<InitParameters> {

	private static final String TAG = "PaymentInitParametersDeserializer";

	@Override
	public InitParameters deserialize(kt2 json, Type typeOfT, it2 context) {

		if (json instanceof ku2 && json.l().B("type")) {

			kt2 typeElement = json.l().w("type");
			if (typeElement instanceof pu2) {

				String type = json.l().w("type").o();
				// Matching is case-sensitive. Unknown types fall out of the switch and yield null,
				// as does input that fails the ku2 or pu2 checks.
				switch (type) {
					case "MobilePay":
						return ((kl6.a) context).a(json, InitParametersMobilePay.class);
					case "GooglePay":
						return ((kl6.a) context).a(json, InitParametersGooglePay.class);
				}
			}
		}

		return null;
	}
}
