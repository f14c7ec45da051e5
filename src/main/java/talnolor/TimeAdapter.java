package talnolor;

import java.io.IOException;
import java.sql.Time;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class TimeAdapter extends JsonTypeAdapter {
    public static final JsonAdapterFactory FACTORY = new JsonAdapterFactory() {
        public <T> JsonTypeAdapter<T> create(JsonMapper mapper, TypeTokenRef<T> typeToken) {
            // Handles only java.sql.Time. Returning null lets the mapper use another factory.
            if (typeToken.getRawType() == Time.class) {
                return (JsonTypeAdapter<T>) new TimeAdapter(0);
            }
            return null;
        }
    };

    /**
     * 12-hour pattern with an AM/PM marker, in the default locale and time zone. SimpleDateFormat
     * is not thread-safe, so every use synchronizes on this adapter.
     */
    public final SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss a");

    public TimeAdapter(int unused) {
        this();
    }

    public Object read(JsonInput input) {
        Time time;
        if (input.peek() == JsonTokenKind.NULL) {
            input.nextNull();
            time = null;
        } else {
            String text = input.nextString();
            synchronized (this) {
                // The zone is saved before parsing and restored in finally, so a parse that
                // changes it does not affect later calls.
                TimeZone timeZone = this.format.getTimeZone();
                try {
                    Date parsed = this.format.parse(text);
                    time = new Time(parsed.getTime());
                } catch (ParseException e) {
                    // Unparsable text becomes a JsonFormatException naming both the text and the
                    // JSON path.
                    throw new JsonFormatException("Failed parsing '" + text + "' as SQL Time; at path " + input.getPath(), e);
                } finally {
                    this.format.setTimeZone(timeZone);
                }
            }
        }
        return time;
    }

    public void write(JsonOutput output, Object value) throws IOException {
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
