/*
 * Serializable description of how an icon is drawn: resources, colors, stacking order, texts,
 * shape and image URL. Every property has a default, so absent keys decode to null, or 0 for
 * zIndex. When decoding, @JsonNames also accepts the short keys, for example "res" for
 * iconResource.
 */
package talnolor

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("de.talnolor.model.Icon")
data class Icon(
    @JsonNames("res")
    val iconResource: String? = null,
    @JsonNames("bres")
    val backgroundResource: String? = null,
    @JsonNames("fg")
    val foregroundColor: IconColor? = null,
    @JsonNames("bg")
    val backgroundColor: IconColor? = null,
    @JsonNames("brd")
    val borderColor: IconColor? = null,
    @JsonNames("z")
    val zIndex: Int = 0,
    @JsonNames("sn")
    val shortText: String? = null,
    @JsonNames("ln")
    val longText: String? = null,
    val shape: ShapeType? = null,
    val accessibilityText: String? = null,
    val imageUrl: String? = null
)
