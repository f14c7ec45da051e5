package de.rendavia.mticket.gson.adapter;

import haf.kt2;
import haf.pu2;
import haf.vu2;
import haf.wu2;

import java.lang.reflect.Type;
import java.util.Date;

public class DateToTimestampSerializer implements wu2<Date> {
	private static final String TAG = "DateToTimestampSerializer";

	public DateToTimestampSerializer () {
	}

	@Override
	public kt2 serialize (Date src, Type typeOfSrc, vu2 context) {
		// A null date is written as -1 rather than as JSON null. Real dates are written as epoch
		// milliseconds.
		long timestamp = src != null ? src.getTime() : -1;

		return new pu2(Long.valueOf(timestamp));
	}
}
