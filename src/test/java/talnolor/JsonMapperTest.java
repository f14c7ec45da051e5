/*
 * Checks the shared Gson in JsonMapper.gson against the shop's JSON. It covers which subclass each
 * discriminator picks and how dates, SQL times and loose key maps are read and written. A category
 * tree written with GsonUtils.treeListType must read back equal. Unknown or malformed input must
 * end as null, a dropped entry or an exception. Every test uses the same static Gson instance, so
 * the adapters registered on it apply to all cases, and CorrectionDeserializer.fromDto is also
 * called directly for the DTO path.
 */
package talnolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import de.rendavia.mobileservice.cartPrice.dto.CorrectionDto;
import de.rendavia.mobileservice.payment.dto.ProductIdentifierDto;
import de.rendavia.mticket.common.GsonUtils;
import de.rendavia.mticket.gson.adapter.CorrectionDeserializer;
import de.rendavia.mticket.model.JsonValueMap;
import de.rendavia.mticket.model.payment.app.App;
import de.rendavia.mticket.model.payment.app.AppMobilePay;
import de.rendavia.mticket.model.payment.app.GooglePayApp;
import de.rendavia.mticket.model.payment.app.InitParameters;
import de.rendavia.mticket.model.payment.app.InitParametersGooglePay;
import de.rendavia.mticket.model.payment.app.InitParametersMobilePay;
import de.rendavia.mticket.model.price.Correction;
import de.rendavia.mticket.model.price.DateCorrection;
import de.rendavia.mticket.model.price.SubProductCorrection;
import de.rendavia.mticket.model.product.BaseLayoutField;
import de.rendavia.mticket.model.product.ProductIdentifier;
import de.rendavia.mticket.model.product.category_tree.CategoryTreeNode;
import de.rendavia.mticket.model.product.category_tree.ProductTreeNode;
import de.rendavia.mticket.model.product.category_tree.TreeNode;
import de.rendavia.mticket.model.product.category_tree.app_models.Category;
import de.rendavia.mticket.model.storage.StorageResponse;
import de.rendavia.mticket.request.product.ProductEndpointResponse;

import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shop's JSON through the one Gson: each adapter, the tree round trip, the checked errors. */
@RunWith(RobolectricTestRunner.class)
public class JsonMapperTest {

    private final Gson gson = JsonMapper.gson;

    @Test
    public void decodesEachKindIntoItsModel() throws Exception {
        // App is chosen by its id: mobile_pay and google_pay give subclasses, and any other string
        // gives a plain App that keeps the id.
        assertTrue(gson.fromJson("{\"id\":\"mobile_pay\"}", App.class) instanceof AppMobilePay);
        assertTrue(gson.fromJson("{\"id\":\"google_pay\"}", App.class) instanceof GooglePayApp);
        App other = gson.fromJson("{\"id\":\"swish\"}", App.class);
        assertSame(App.class, other.getClass());
        assertEquals("swish", other.getId());

        // InitParameters is chosen by a type with capitalised names.
        assertTrue(gson.fromJson("{\"type\":\"MobilePay\"}", InitParameters.class) instanceof InitParametersMobilePay);
        assertTrue(gson.fromJson("{\"type\":\"GooglePay\"}", InitParameters.class) instanceof InitParametersGooglePay);

        // type date gives DateCorrection. field_name and field_request_block reach getFieldName
        // and getFieldRequestBlock, and the identifier is compared by ProductIdentifier equality
        // over type, service and id.
        Correction correction = gson.fromJson("{\"type\":\"date\",\"productIdentifier\":{\"type\":\"ticket\",\"service\":\"eos\",\"id\":\"42\"},"
                + "\"field_name\":\"begin\",\"field_request_block\":\"validity\",\"message\":\"too early\"}", Correction.class);
        assertTrue(correction instanceof DateCorrection);
        assertEquals(new ProductIdentifier("ticket", "eos", "42"), correction.getProductIdentifier());
        assertEquals("begin", correction.getFieldName());
        assertEquals("validity", correction.getFieldRequestBlock());
        // subproduct needs no other field to pick its class.
        assertTrue(gson.fromJson("{\"type\":\"subproduct\"}", Correction.class) instanceof SubProductCorrection);

        // A products entry decodes without a type. A categories node of type category carries id,
        // name and items, and its items are again typed nodes.
        ProductEndpointResponse response = gson.fromJson("{\"products\":[{\"productIdentifier\":{\"id\":\"7\"}}],"
                + "\"categories\":[{\"type\":\"category\",\"id\":3,\"name\":\"Zones\",\"items\":"
                + "[{\"type\":\"product\",\"productIdentifier\":{\"type\":\"ticket\",\"service\":\"eos\",\"id\":\"8\"}}]}]}",
                ProductEndpointResponse.class);
        assertEquals("7", response.getProducts().get(0).getProductIdentifier().getIdentifier());
        CategoryTreeNode zones = (CategoryTreeNode) response.getCategories().get(0);
        assertEquals(new Category(3, "Zones"), zones.getCategory());
        assertEquals(new ProductIdentifier("ticket", "eos", "8"), ((ProductTreeNode) zones.getItems().get(0)).getProductIdentifier());

        // StorageResponse accepts a storages list, an errors list, or a single bare storage
        // object, which is wrapped as a one-element storages list.
        assertEquals("a", gson.fromJson("{\"storages\":[{\"name\":\"a\"}]}", StorageResponse.class).getStorages().get(0).getName());
        assertEquals("full", gson.fromJson("{\"errors\":[{\"message\":\"full\"}]}", StorageResponse.class).getErrors().get(0).getMessage());
        assertEquals("b", gson.fromJson("{\"name\":\"b\"}", StorageResponse.class).getStorages().get(0).getName());

        // The number 1 for parameter_order comes back as the string 1. modifiers stays as
        // JsonElement values under their raw string keys.
        BaseLayoutField field = gson.fromJson("{\"web_key\":\"adults\",\"parameter_order\":1,\"modifiers\":{\"005\":40}}", BaseLayoutField.class);
        assertEquals("adults", field.getWeb_key());
        assertEquals("1", field.getParameter_order());
        assertEquals(40, field.getModifiers().get("005").getAsInt());

        // Values stay JsonElements, so nested objects can still be walked.
        JsonValueMap values = gson.fromJson("{\"a\":1,\"b\":{\"c\":\"d\"}}", JsonValueMap.class);
        assertEquals(1, values.get("a").getAsInt());
        assertEquals("d", values.get("b").getAsJsonObject().get("c").getAsString());

        // A date string is parsed with the same yyyy-MM-dd HH:mm:ss pattern in the default time
        // zone as the SimpleDateFormat built here. The bare number on the next line is taken as
        // epoch milliseconds.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2024-05-01 10:15:00"),
                gson.fromJson("\"2024-05-01 10:15:00\"", Date.class));
        assertEquals(new Date(1714550400000L), gson.fromJson("1714550400000", Date.class));

        // Time is read and written in 12-hour form with seconds and AM/PM. 01:30:00 PM reads as
        // 13:30:00 and is written back as the same text.
        Time time = gson.fromJson("\"01:30:00 PM\"", Time.class);
        assertEquals("13:30:00", time.toString());
        assertEquals("\"01:30:00 PM\"", gson.toJson(time));
    }

    @Test
    public void writesDatesAsTimestampsAndIntegersAsNumbers() {
        // LinkedHashMap keeps insertion order so the expected string is fixed. The Date is written
        // as its millisecond count 1000, and the Integer 3 as 3 rather than 3.0.
        Map<String, Object> values = new LinkedHashMap<>();
        values.put("at", new Date(1000L));
        values.put("count", 3);
        assertEquals("{\"at\":1000,\"count\":3}", gson.toJson(values));
    }

    @Test
    public void categoryTreeWrittenBySerializerIsReadBackTheSame() {
        // The root category holds a product and a subcategory, and a product sits beside it at top
        // level, so both node kinds are nested two deep.
        CategoryTreeNode sub = new CategoryTreeNode(new Category(2, "Sub"));
        sub.setItems(Collections.singletonList(new ProductTreeNode(new ProductIdentifier("ticket", "eos", "2"))));
        CategoryTreeNode root = new CategoryTreeNode(new Category(1, "Zones"));
        root.setItems(Arrays.asList(new ProductTreeNode(new ProductIdentifier("ticket", "eos", "1")), sub));
        List<TreeNode> tree = Arrays.asList(root, new ProductTreeNode(new ProductIdentifier("pass", "eos", "3")));

        // The written value is a JSON array, and ProductEndpointResponse accepts a bare array as
        // its categories. That path is what the read-back exercises.
        JsonElement written = gson.toJsonTree(tree, GsonUtils.treeListType);
        List<TreeNode> read = gson.fromJson(written, ProductEndpointResponse.class).getCategories();

        // Writing the read tree again must give an equal JsonElement, so no field is dropped or
        // renamed in either direction.
        assertEquals(written, gson.toJsonTree(read, GsonUtils.treeListType));
        CategoryTreeNode readSub = (CategoryTreeNode) ((CategoryTreeNode) read.get(0)).getItems().get(1);
        assertEquals(new Category(2, "Sub"), readSub.getCategory());
        assertEquals("2", ((ProductTreeNode) readSub.getItems().get(0)).getProductIdentifier().getIdentifier());
    }

    @Test
    public void unknownTypesAndMalformedValuesEndAsTheAdaptersSay() {
        // Type names match by case: Date is not date, and the Correction reads as null.
        assertNull(gson.fromJson("{\"type\":\"Date\"}", Correction.class));
        assertNull(gson.fromJson("{\"type\":\"Swish\"}", InitParameters.class));
        // An id that is an object rather than a string gives a null App.
        assertNull(gson.fromJson("{\"id\":{}}", App.class));
        // A node of unknown type is dropped from the list rather than kept as null. The category
        // after it moves to index 0 and keeps id 2.
        List<TreeNode> tree = gson.fromJson("[{\"type\":\"folder\",\"id\":1},{\"type\":\"category\",\"id\":2}]", GsonUtils.treeListType);
        assertEquals(1, tree.size());
        assertEquals(2, ((CategoryTreeNode) tree.get(0)).getCategory().getId());
        // An unparsable date string yields null, not an exception.
        assertNull(gson.fromJson("\"1st of May\"", Date.class));
        assertNull(gson.fromJson("null", JsonValueMap.class));
        try {
            // Any non-object for JsonValueMap raises JsonParseException with a message naming the
            // element found.
            gson.fromJson("[1]", JsonValueMap.class);
            fail();
        } catch (JsonParseException e) {
            assertEquals("Expected object, found [1]", e.getMessage());
        }
        try {
            // A key with no matching field in BaseLayoutField is rejected rather than ignored,
            // with NoSuchFieldException as the cause.
            gson.fromJson("{\"colour\":\"red\"}", BaseLayoutField.class);
            fail();
        } catch (JsonParseException e) {
            assertTrue(e.getCause() instanceof NoSuchFieldException);
        }
        try {
            // A bad time raises JsonSyntaxException naming the text and the JSON path, here $.t
            // for the holder's field.
            gson.fromJson("{\"t\":\"noon\"}", TimeHolder.class);
            fail();
        } catch (JsonSyntaxException e) {
            assertEquals("Failed parsing 'noon' as SQL Time; at path $.t", e.getMessage());
        }
    }

    @Test
    public void correctionFromDtoKeepsTheTypeAndFallsBackToSubProduct() {
        ProductIdentifierDto id = new ProductIdentifierDto("ticket", "eos", "42");
        // fromDto copies the type, the identifier, both field names and the message, and date maps
        // to DateCorrection.
        Correction date = CorrectionDeserializer.fromDto(new CorrectionDto("date", id, "begin", "validity", "too early"));
        assertTrue(date instanceof DateCorrection);
        assertEquals(new ProductIdentifier("ticket", "eos", "42"), date.getProductIdentifier());
        assertEquals("too early", date.getMessage());
        // Any other type falls back to SubProductCorrection, keeping its own type string, and a
        // null identifier stays null.
        Correction other = CorrectionDeserializer.fromDto(new CorrectionDto("quantity", null, "count", "tickets", "too many"));
        assertTrue(other instanceof SubProductCorrection);
        assertEquals("quantity", other.getType());
        assertNull(other.getProductIdentifier());
    }

    /**
     * Gives the Time adapter a named field, so a parse error carries a path.
     */
    static class TimeHolder {
        Time t;
    }
}
