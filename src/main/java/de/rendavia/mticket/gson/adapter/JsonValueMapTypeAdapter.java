package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.gson.EosJsonDeserialization;
import de.rendavia.mticket.model.JsonValueMap;

import haf.it2;
import haf.iu2;
import haf.jt2;
import haf.kt2;
import haf.ku2;
import haf.mu2;

import java.lang.reflect.Type;

public class JsonValueMapTypeAdapter implements jt2<JsonValueMap> {

	@Override
	public JsonValueMap deserialize(kt2 json, Type typeOfT, it2 context) {
		// iu2 input maps to null. Any other input that is not a ku2 throws mu2, with the element
		// in the message.
		if (json instanceof iu2) {
			return null;
		} else if (!(json instanceof ku2)) {
			throw new mu2("Expected object, found " + json);
		} else {
			return EosJsonDeserialization.intoMap(json.l(), new JsonValueMap());
		}
	}

}
