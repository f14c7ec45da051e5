/*
 * Parses JSON dates from either a formatted string or a millisecond number. The formatter is built
 * once per instance, with English locale and, when the backend lookup succeeds, the active
 * backend's time zone. Otherwise the formatter keeps the JVM default zone.
 */
package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.LogCat;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer implements JsonDeserializer<Date> {
	private static final String DATE_FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";
	private static final String TAG = "DateDeserializer";
	private DateFormat mFormatter;

	public DateDeserializer() {
		this(DATE_FORMAT_DEFAULT);
	}

	public DateDeserializer(String format) {
		mFormatter = new SimpleDateFormat(format, Locale.ENGLISH);
		try {
			// An IllegalStateException from this lookup is only logged. Construction still
			// succeeds, and strings are then read in the default zone.
			mFormatter.setTimeZone(BackendManager.getActiveBackend().getTimeZone());
		} catch (IllegalStateException e) {
			LogCat.e(TAG, e.getMessage());
		}
	}

	@Override
	public Date deserialize (JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		try {
			if (json instanceof JsonPrimitive) {
				JsonPrimitive jsonPrimitive = json.getAsJsonPrimitive();

				if (jsonPrimitive.isString()) {
					// SimpleDateFormat is lenient by default and parses from the start of the
					// string, so trailing text after a match is ignored. A string that does not
					// fit the pattern throws ParseException, which is caught below.
					return mFormatter.parse(jsonPrimitive.getAsString());
				} else if (jsonPrimitive.isNumber()) {
					// Numbers are taken as milliseconds since the epoch, so 0 gives the epoch
					// instant itself.
					return new Date(jsonPrimitive.getAsLong());
				}
			}
			// Booleans, null, objects and arrays all give null without logging.
			return null;
		} catch (ParseException e) {
			LogCat.e(TAG, "deserialize " + e.getClass().getSimpleName() + ": " + e.getMessage());
		}
		return null;
	}
}
