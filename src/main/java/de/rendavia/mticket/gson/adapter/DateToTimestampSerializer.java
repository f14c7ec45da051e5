/*
 * Writes a Date as its millisecond count since the epoch in a JSON number.
 */
package de.rendavia.mticket.gson.adapter;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class DateToTimestampSerializer implements JsonSerializer<Date> {
	private static final String TAG = "DateToTimestampSerializer";

	public DateToTimestampSerializer () {
	}

	@Override
	public JsonElement serialize (Date src, Type typeOfSrc, JsonSerializationContext context) {
		// A null Date is written as -1 rather than as JSON null, so readers must treat -1 as "no
		// date".
		long timestamp = src != null ? src.getTime() : -1;

		return new JsonPrimitive(Long.valueOf(timestamp));
	}
}
