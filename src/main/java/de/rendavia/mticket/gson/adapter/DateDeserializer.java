package de.rendavia.mticket.gson.adapter;

import de.rendavia.mticket.backend.BackendManager;
import de.rendavia.mticket.common.LogCat;

import haf.it2;
import haf.jt2;
import haf.kt2;
import haf.pu2;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateDeserializer implements jt2<Date> {
	private static final String DATE_FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";
	private static final String TAG = "DateDeserializer";
	private DateFormat mFormatter;

	public DateDeserializer() {
		this(DATE_FORMAT_DEFAULT);
	}

	public DateDeserializer(String format) {
		// Locale.ENGLISH keeps parsing independent of the device locale.
		mFormatter = new SimpleDateFormat(format, Locale.ENGLISH);
		// Without an active backend, the formatter keeps its default time zone and only an error
		// is logged.
		try {
			mFormatter.setTimeZone(BackendManager.getActiveBackend().getTimeZone());
		} catch (IllegalStateException e) {
			LogCat.e(TAG, e.getMessage());
		}
	}

	@Override
	public Date deserialize (kt2 json, Type typeOfT, it2 context) {
		try {
			if (json instanceof pu2) {
				pu2 jsonPrimitive = json.m();

				// Strings are parsed with the format, and numbers are taken as milliseconds since
				// the epoch. Any other primitive yields null.
				if (jsonPrimitive.a instanceof String) {
					return mFormatter.parse(jsonPrimitive.o());
				} else if (jsonPrimitive.a instanceof Number) {
					return new Date(jsonPrimitive.p());
				}
			}
			return null;
		} catch (ParseException e) {
			LogCat.e(TAG, "deserialize " + e.getClass().getSimpleName() + ": " + e.getMessage());
		}
		return null;
	}
}
