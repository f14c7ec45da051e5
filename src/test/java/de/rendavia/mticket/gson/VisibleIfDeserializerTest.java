package de.rendavia.mticket.gson;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import de.rendavia.mticket.view.viewtypes.ViewType;
import de.rendavia.mticket.view.viewtypes.content.VisibleIf;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfAlways;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfCondition;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfNever;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import talnolor.JsonMapper;

/** A field's "visible_if" rule, read through the one Gson with the field's deserializer added. */
@RunWith(RobolectricTestRunner.class)
public class VisibleIfDeserializerTest {

    private VisibleIf onDemand;
    private final ViewType field = () -> onDemand;
    private final Gson gson = JsonMapper.gson.newBuilder()
            .registerTypeAdapter(VisibleIf.class, new VisibleIfDeserializer(field)).create();

    @Test
    public void buildsTheRuleNamedByTypeBoundToTheField() {
        VisibleIf always = gson.fromJson("{\"type\":\"always\"}", VisibleIf.class);
        assertTrue(always instanceof VisibleIfAlways);
        assertSame(field, always.getViewType());
        assertTrue(gson.fromJson("{\"type\":\"never\"}", VisibleIf.class) instanceof VisibleIfNever);
        onDemand = new VisibleIfNever(field);
        assertSame(onDemand, gson.fromJson("{\"type\":\"on_demand\"}", VisibleIf.class));

        VisibleIfCondition condition = (VisibleIfCondition) gson.fromJson(
                "{\"type\":\"condition\",\"pattern\":\"/^ab+$/i\",\"field\":\"tariff\"}", VisibleIf.class);
        assertEquals("tariff", condition.getFieldEqualTo());
        assertTrue(condition.getPattern().matcher("ABB").matches());
        assertFalse(condition.getPattern().matcher("/^ab+$/i").matches());
        VisibleIfCondition plain = (VisibleIfCondition) gson.fromJson(
                "{\"type\":\"condition\",\"pattern\":\"[A-Z]{2}[0-9]+\",\"field\":\"zone\"}", VisibleIf.class);
        assertTrue(plain.getPattern().matcher("AB12").matches());
    }

    @Test
    public void unknownOrNonTextTypeGivesNull() {
        assertNull(gson.fromJson("{\"type\":\"sometimes\"}", VisibleIf.class));
        assertNull(gson.fromJson("{\"type\":{}}", VisibleIf.class));
    }
}
