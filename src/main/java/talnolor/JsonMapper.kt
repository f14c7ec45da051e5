/*
 * Builds a single Gson with custom adapters for the shop's model types, dates, boxed integers and
 * value maps. It exposes that Gson as a static field, so Kotlin and Java callers read and write
 * JSON with the same rules. IdentifierProductCallback, for example, uses it to turn an identifier
 * and a product request into JSON trees for an invocation event.
 */
package talnolor

import com.google.gson.Gson
import com.google.gson.JsonDeserializer
import com.google.gson.GsonBuilder
import de.rendavia.mobileservice.cartPrice.dto.CartSummaryDto
import de.rendavia.mticket.common.GsonUtils
import de.rendavia.mticket.gson.adapter.AppDeserializer
import de.rendavia.mticket.gson.adapter.CategoryTreeDeserializer
import de.rendavia.mticket.gson.adapter.CategoryTreeSerializer
import de.rendavia.mticket.gson.adapter.CorrectionDeserializer
import de.rendavia.mticket.gson.adapter.DateDeserializer
import de.rendavia.mticket.gson.adapter.DateToTimestampSerializer
import de.rendavia.mticket.gson.adapter.EosFieldDeserializer
import de.rendavia.mticket.gson.adapter.IntegerTypeAdapter
import de.rendavia.mticket.gson.adapter.JsonValueMapTypeAdapter
import de.rendavia.mticket.gson.adapter.PaymentInitParametersDeserializer
import de.rendavia.mticket.gson.adapter.ProductEndpointResponseDeserializer
import de.rendavia.mticket.gson.adapter.SerializableDtoAdapter
import de.rendavia.mticket.gson.adapter.StorageResponseDeserializer
import de.rendavia.mticket.gson.adapter.TickeosNodeDeserializer
import de.rendavia.mticket.gson.adapter.TreeNodeDeserializer
import de.rendavia.mticket.model.JsonValueMap
import de.rendavia.mticket.model.payment.app.App
import de.rendavia.mticket.model.payment.app.InitParameters
import de.rendavia.mticket.model.price.Correction
import de.rendavia.mticket.model.product.BaseLayoutField
import de.rendavia.mticket.model.product.BaseProduct
import de.rendavia.mticket.model.product.category_tree.TreeNode
import de.rendavia.mticket.model.product.category_tree.tickeos_models.TickeosNode
import de.rendavia.mticket.model.storage.StorageResponse
import de.rendavia.mticket.request.product.ProductEndpointResponse
import java.util.Date

/** The one Gson through which the shop code reads and writes its JSON. */
object JsonMapper {

    /**
     * Gson consults adapters registered later before earlier ones. A serializer-only adapter, such
     * as DateToTimestampSerializer after DateDeserializer, passes reads on to the next adapter for
     * the same type. So each Date pair and each GsonUtils.treeListType pair splits writing and
     * reading between its two classes. Adapters match by exact type: the Integer adapter covers
     * boxed Integer values but not primitive int fields. The last adapter makes any value declared
     * as BaseProduct parse as a ProductModel through ProductModel's own adapters.
     */
    @JvmField
    val gson: Gson = GsonBuilder()
        .registerTypeAdapter(App::class.java, AppDeserializer())
        .registerTypeAdapter(GsonUtils.treeListType, CategoryTreeDeserializer())
        .registerTypeAdapter(GsonUtils.treeListType, CategoryTreeSerializer())
        .registerTypeAdapter(TreeNode::class.java, TreeNodeDeserializer())
        .registerTypeAdapter(TickeosNode::class.java, TickeosNodeDeserializer())
        .registerTypeAdapter(Correction::class.java, CorrectionDeserializer())
        .registerTypeAdapter(Date::class.java, DateDeserializer())
        .registerTypeAdapter(Date::class.java, DateToTimestampSerializer())
        .registerTypeAdapter(BaseLayoutField::class.java, EosFieldDeserializer())
        .registerTypeAdapter(Int::class.javaObjectType, IntegerTypeAdapter())
        .registerTypeAdapter(JsonValueMap::class.java, JsonValueMapTypeAdapter())
        .registerTypeAdapter(InitParameters::class.java, PaymentInitParametersDeserializer())
        .registerTypeAdapter(ProductEndpointResponse::class.java, ProductEndpointResponseDeserializer())
        .registerTypeAdapter(StorageResponse::class.java, StorageResponseDeserializer())
        .registerTypeAdapterFactory(TimeAdapter.FACTORY)
        // The cart model: the summary DTO, and the endpoint's products as full products
        .registerTypeAdapter(CartSummaryDto::class.java, SerializableDtoAdapter(CartSummaryDto.serializer()))
        .registerTypeAdapter(BaseProduct::class.java, JsonDeserializer { json, _, context -> context.deserialize<ProductModel>(json, ProductModel::class.java) })
        .create()
}
