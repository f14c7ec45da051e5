package talnolor

import kotlinx.serialization.Serializable

/**
 * A network map of the HCI common data; ref1 to ref4 carry its document, image and tile URLs.
 */
@Serializable
class NetworkMap(
    val ref1: Ref? = null,
    val ref2: Ref? = null,
    val ref3: Ref? = null,
    val ref4: Ref? = null,
    val tags: List<String> = emptyList(),
    val creator: String? = null,
    val hash: String? = null,
    val id: String? = null,
    val validFrom: String? = null,
    val zipSize: String? = null
) {
    @Serializable
    class Ref(val text: Text? = null)

    @Serializable
    class Text(val value: String? = null)
}
