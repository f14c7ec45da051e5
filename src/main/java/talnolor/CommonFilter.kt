package talnolor

import kotlinx.serialization.Serializable

/**
 * A filter group of the HCI common data, with its options.
 */
@Serializable
class CommonFilter(
    val name: String? = null,
    val options: List<Option> = emptyList()
) {
    @Serializable
    class Option(
        val name: String? = null,
        val selected: Boolean = false,
        val detail: Detail? = null
    )

    /**
     * id is the index of the option's icon in the common icon list.
     */
    @Serializable
    class Detail(
        val text: String? = null,
        val id: Int? = null,
        val fromValue: Int? = null,
        val toValue: Int? = null
    )
}
