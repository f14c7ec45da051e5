/*
 * Builds one real form field, tariff, by binding a layout block parsed from JSON, then decodes
 * visibility rules with a copy of the app's Gson that carries a VisibleIfDeserializer for that
 * field. The tests cover how each type maps to a rule class, the binding of the rule to the field,
 * how regex conditions are read, and the null results.
 */
package de.rendavia.mticket.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.google.gson.Gson;

import de.rendavia.mticket.view.viewtypes.content.VisibleIfAlways;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfCondition;
import de.rendavia.mticket.view.viewtypes.content.VisibleIfNever;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import talnolor.BaseFragment;
import talnolor.JsonMapper;
import talnolor.LayoutBlock;
import talnolor.LayoutBlockHolder;
import talnolor.ViewType;
import talnolor.VisibilityCondition;

/** A field's "visible_if" rule, read through the one Gson with the field's deserializer added. */
@RunWith(RobolectricTestRunner.class)
public class VisibleIfDeserializerTest {

    /**
     * Java initializes instance fields in textual order, so field must stay above gson, or the
     * deserializer would receive null.
     */
    private final ViewType field = field();
    /**
     * newBuilder keeps the app Gson's settings and adapters and adds one more, leaving
     * JsonMapper.gson itself unchanged.
     */
    private final Gson gson = JsonMapper.gson.newBuilder()
            .registerTypeAdapter(VisibilityCondition.class, new VisibleIfDeserializer(field)).create();

    private static ViewType field() {
        // A block with a single text field named tariff, so getFields().get(0) below is that
        // field.
        LayoutBlock block = JsonMapper.gson.fromJson(
                "{\"name\":\"customer\",\"fields\":[{\"name\":\"tariff\",\"type\":\"text\",\"input\":{}}]}", LayoutBlock.class);
        LayoutBlockHolder holder = new LayoutBlockHolder(new BaseFragment(), new LinearLayout(RuntimeEnvironment.getApplication()), false);
        holder.bind(Collections.singletonList(block));
        return holder.getFields().get(0).viewType;
    }

    @Test
    public void buildsTheRuleNamedByTypeBoundToTheField() {
        VisibilityCondition always = gson.fromJson("{\"type\":\"always\"}", VisibilityCondition.class);
        assertTrue(always instanceof VisibleIfAlways);
        assertSame(field, always.getViewType());
        assertTrue(gson.fromJson("{\"type\":\"never\"}", VisibilityCondition.class) instanceof VisibleIfNever);
        // on_demand counts as satisfied even though the field is still empty.
        assertTrue(gson.fromJson("{\"type\":\"on_demand\"}", VisibilityCondition.class).isSatisfied());

        VisibleIfCondition condition = (VisibleIfCondition) gson.fromJson(
                "{\"type\":\"condition\",\"pattern\":\"/^ab+$/i\",\"field\":\"tariff\"}", VisibilityCondition.class);
        assertEquals("tariff", condition.getFieldEqualTo());
        assertFalse(condition.isSatisfied());
        // ABB matches ^ab+$ only without regard to case, so this relies on the trailing i being
        // kept as a flag.
        field.setValue("ABB");
        assertTrue(condition.isSatisfied());
        // The compiled pattern does not match its own source text, so the slashes and the flag
        // were not kept as literal characters.
        assertFalse(condition.getPattern().matcher("/^ab+$/i").matches());
        VisibleIfCondition plain = (VisibleIfCondition) gson.fromJson(
                "{\"type\":\"condition\",\"pattern\":\"[A-Z]{2}[0-9]+\",\"field\":\"zone\"}", VisibilityCondition.class);
        assertTrue(plain.getPattern().matcher("AB12").matches());
    }

    @Test
    public void unknownOrNonTextTypeGivesNull() {
        assertNull(gson.fromJson("{\"type\":\"sometimes\"}", VisibilityCondition.class));
        // A type that is not a string gives null instead of throwing.
        assertNull(gson.fromJson("{\"type\":{}}", VisibilityCondition.class));
    }
}
