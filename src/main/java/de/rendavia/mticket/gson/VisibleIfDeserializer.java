package de.rendavia.mticket.gson;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.RegexFormatter;
import talnolor.ViewType;
import talnolor.VisibilityCondition;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfAlways;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfCondition;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfNever;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;

/**
 * Builds the VisibilityCondition variant named by the "type" string. Every variant is bound to the ViewType
 * given at construction.
 */
public class VisibleIfDeserializer implements JsonDeserializer<VisibilityCondition> {

	public static final String FIELD_EQUAL_TO_FIELD = "field";
	public static final String FIELD_PATTERN = "pattern";
	private static final String TAG = "VisibleIfDeserializer";

	private ViewType mViewType;

	/**
	 * viewType must not be null, because every condition returned here is bound to it.
	 */
	public VisibleIfDeserializer(ViewType viewType) {

		if (viewType == null) {
			throw new IllegalArgumentException("viewType can not be null");
		}

		mViewType = viewType;
	}

	@Override
	public VisibilityCondition deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

		if (json instanceof JsonObject && json.getAsJsonObject().has("type")) {

			JsonElement type = json.getAsJsonObject().get("type");
			if (type instanceof JsonPrimitive) {

				String typeString = json.getAsJsonObject().get("type").getAsString();

				if ("always".equals(typeString)) {
					return new VisibleIfAlways(mViewType);
				} else if ("never".equals(typeString)) {
					return new VisibleIfNever(mViewType);
				} else if ("on_demand".equals(typeString)) {
					// on_demand returns the instance the view type supplies instead of creating a
					// new one.
					return mViewType.getVisibleIfOnDemand();
				} else if ("condition".equals(typeString)) {

					String regexPattern = json.getAsJsonObject().get(FIELD_PATTERN).getAsString();

					String fieldEqualTo = json.getAsJsonObject().get(FIELD_EQUAL_TO_FIELD).getAsString();

					// The pattern string is converted by createPatternFromPHP before use, so it is
					// not taken as a Java regex directly.
					return new VisibleIfCondition(mViewType, RegexFormatter.createPatternFromPHP(regexPattern), fieldEqualTo);
				} else {
					LogCat.e(TAG, "deserialize: unkown type=" + typeString);
				}
			}
		}
		// Unknown types yield null after logging. So does input that fails the JsonObject or JsonPrimitive checks.
		return null;
	}
}
