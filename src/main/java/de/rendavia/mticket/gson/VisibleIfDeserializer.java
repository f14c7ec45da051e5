package de.rendavia.mticket.gson;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.RegexFormatter;
import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.content.VisibleIf;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfAlways;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfCondition;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfNever;

import haf.it2;
import haf.jt2;
import haf.kt2;
import haf.ku2;
import haf.pu2;

import java.lang.reflect.Type;

/**
 * Builds the VisibleIf variant named by the "type" string. Every variant is bound to the ViewType
 * given at construction.
 */
public class VisibleIfDeserializer implements jt2<VisibleIf> {

	public static final String FIELD_EQUAL_TO_FIELD = "field";
	public static final String FIELD_PATTERN = "pattern";
	private static final String TAG = "VisibleIfDeserializer";

	private ViewType mViewType;

	/**
	 * viewType must not be null, because every VisibleIf returned here is bound to it.
	 */
	public VisibleIfDeserializer(ViewType viewType) {

		if (viewType == null) {
			throw new IllegalArgumentException("viewType can not be null");
		}

		mViewType = viewType;
	}

	@Override
	public VisibleIf deserialize(kt2 json, Type typeOfT, it2 context) {

		if (json instanceof ku2 && json.l().B("type")) {

			kt2 type = json.l().w("type");
			if (type instanceof pu2) {

				String typeString = json.l().w("type").o();

				if ("always".equals(typeString)) {
					return new VisibleIfAlways(mViewType);
				} else if ("never".equals(typeString)) {
					return new VisibleIfNever(mViewType);
				} else if ("on_demand".equals(typeString)) {
					// on_demand returns the instance the view type supplies instead of creating a
					// new one.
					return mViewType.getVisibleIfOnDemand();
				} else if ("condition".equals(typeString)) {

					String regexPattern = json.l().w(FIELD_PATTERN).o();

					String fieldEqualTo = json.l().w(FIELD_EQUAL_TO_FIELD).o();

					// The pattern string is converted by createPatternFromPHP before use, so it is
					// not taken as a Java regex directly.
					return new VisibleIfCondition(mViewType, RegexFormatter.createPatternFromPHP(regexPattern), fieldEqualTo);
				} else {
					LogCat.e(TAG, "deserialize: unkown type=" + typeString);
				}
			}
		}
		// Unknown types yield null after logging. So does input that fails the ku2 or pu2 checks.
		return null;
	}
}
