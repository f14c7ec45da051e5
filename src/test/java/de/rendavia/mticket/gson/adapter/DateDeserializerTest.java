/*
 * Checks that DateDeserializer reads date-and-time text in the time zone of the active backend.
 */
package de.rendavia.mticket.gson.adapter;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonPrimitive;

import de.rendavia.mticket.backend.Backend;
import de.rendavia.mticket.backend.BackendManager;

import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateDeserializerTest {

    @After
    public void clearBackend() {
        // The active backend is held statically, so clearing it keeps one test's zone out of the
        // others.
        BackendManager.setActiveBackend(null);
    }

    @Test
    public void readsDatesInTheActiveBackendsTimeZone() {
        BackendManager.setActiveBackend(new Backend(TimeZone.getTimeZone("GMT+02:00")));
        Date date = new DateDeserializer().deserialize(new JsonPrimitive("2024-05-01 12:00:00"), Date.class, null);
        // 12:00 at GMT+2 is 10:00 UTC on 2024-05-01, which is 1714521600 s plus 36000 s, in
        // milliseconds.
        assertEquals(1714557600000L, date.getTime());
    }
}
