package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.model.payment.app.App;
import de.rendavia.mticket.model.payment.app.AppMobilePay;
import de.rendavia.mticket.model.payment.app.GooglePayApp;

import haf.it2;
import haf.jt2;
import haf.kl6;
import haf.kt2;
import haf.ku2;
import haf.pu2;

import java.lang.reflect.Type;

/**
 * Deserializes an {@link de.rendavia.mticket.model.payment.app.App} or one of its subclasses depending on the id property.
 */
public class AppDeserializer implements jt2<App> {

	@Override
	public App deserialize(kt2 json, Type typeOfT, it2 context) {
		// Only input passing the ku2 and pu2 checks is handled. Anything else yields null.
		if (json instanceof ku2 && json.l().B("id")) {
			kt2 id = json.l().w("id");
			if (id instanceof pu2) {
				String idString = json.l().w("id").o();

				if (idString.equals("mobile_pay")) {
					return ((kl6.a) context).a(json, AppMobilePay.class);
				} else if (idString.equals("google_pay")) {
					return ((kl6.a) context).a(json, GooglePayApp.class);
				} else {
					// Any other id still produces a plain App, so an unrecognised id does not make
					// parsing fail.
					return ((kl6.a) context).a(json, App.class);
				}
			}
		}
		return null;
	}

}
