/*
 * Gson adapter that reads and writes java.sql.Time as 12-hour text with an AM/PM marker. FACTORY
 * returns it only for exactly the Time class and returns null otherwise, so Gson falls through to
 * other factories. Each adapter owns one SimpleDateFormat, and read and write lock on the adapter
 * because that formatter keeps mutable state. A JSON null maps to a null Time in both directions.
 */
package talnolor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class TimeAdapter extends TypeAdapter {
    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        public <T> TypeAdapter<T> create(Gson mapper, TypeToken<T> typeToken) {
            if (typeToken.getRawType() == Time.class) {
                return (TypeAdapter<T>) new TimeAdapter();
            }
            return null;
        }
    };

    /**
     * The pattern uses the default locale, so incoming text must carry that locale's AM/PM marker.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    public Object read(JsonReader input) throws IOException {
        Time time;
        if (input.peek() == JsonToken.NULL) {
            input.nextNull();
            time = null;
        } else {
            String text = input.nextString();
            synchronized (this) {
                // The formatter's time zone is saved before parsing and restored in finally,
                // because parse can change it.
                TimeZone timeZone = this.format.getTimeZone();
                try {
                    Date parsed = this.format.parse(text);
                    time = new Time(parsed.getTime());
                } catch (ParseException e) {
                    // Unparsable text becomes a JsonSyntaxException naming both the text and the
                    // JSON path.
                    throw new JsonSyntaxException("Failed parsing '" + text + "' as SQL Time; at path " + input.getPath(), e);
                } finally {
                    this.format.setTimeZone(timeZone);
                }
            }
        }
        return time;
    }

    public void write(JsonWriter output, Object value) throws IOException {
        Time time = (Time) value;
        if (time == null) {
            output.nullValue();
        } else {
            String formatted;
            synchronized (this) {
                formatted = this.format.format(time);
            }
            output.value(formatted);
        }
    }

    private TimeAdapter() {
    }
}
