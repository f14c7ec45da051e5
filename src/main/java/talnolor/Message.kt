/*
 * Describes a displayable message with text, icon, priority, style, tags, external content and
 * nested child messages, serialized by kotlinx.serialization. Three properties are stored under
 * different keys: sort, messageStyleType and messageType. The nested builder collects the same
 * fields one by one, and build() turns them into an immutable Message.
 */
package talnolor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The class-level SerialName sets the type name written for polymorphic output, and keys missing
 * on decode fall back to the defaults below; a missing priority, for example, decodes as -1.
 */
@Serializable
@SerialName("de.talnolor.model.Message")
data class Message(
    val head: String? = null,
    val lead: String? = null,
    val text: String? = null,
    val iconName: String? = null,
    val priority: Int = 0xFFFFFFFF.toInt(),
    val color: IconColor? = null,
    val isVolatile: Boolean = false,
    val startStopIndex: Int = -1,
    val endStopIndex: Int = -1,
    val tags: Set<String> = emptySet(),
    @SerialName("sort")
    val score: Int = 0,
    @SerialName("messageStyleType")
    val messageStyle: MessageStyle = MessageStyle.UNKNOWN,
    val externalContent: ExtCont? = null,
    val isExternalContentOnly: Boolean = false,
    val image: Icon? = null,
    @SerialName("messageType")
    val type: MessageType = MessageType.UNDEFINED,
    val code: String? = null,
    val childMessages: List<Message> = emptyList()
) {

    /**
     * Lists every constructor property in declaration order, in the same form the data class would
     * generate, so any new property has to be added here by hand or it is left out of the text.
     */
    override fun toString(): String {
        return "Message(head=$head, lead=$lead, text=$text, iconName=$iconName, priority=$priority, color=$color, isVolatile=$isVolatile, startStopIndex=$startStopIndex, endStopIndex=$endStopIndex, tags=$tags, score=$score, messageStyle=$messageStyle, externalContent=$externalContent, isExternalContentOnly=$isExternalContentOnly, image=$image, type=$type, code=$code, childMessages=$childMessages)"
    }

    /**
     * Mutable counterpart of Message: set any subset of fields and call build(); fields left
     * untouched keep the defaults declared here.
     */
    class MessageBuilder {
        var head: String? = null
        var lead: String? = null
        var text: String? = null
        var iconName: String? = null
        /**
         * Starts at -1, which matches the constructor default because 0xFFFFFFFF.toInt() wraps to
         * -1, so an unset builder priority equals a decoded message without one.
         */
        var priority: Int = -1
        var color: IconColor? = null
        var isVolatile = false
        var startStopIndex = -1
        var endStopIndex = -1
        /**
         * LinkedHashSet keeps tags in insertion order, and build() hands this same set to the
         * Message.
         */
        val tags: MutableSet<String> = LinkedHashSet()
        var score: Int = 0
        var messageStyle: MessageStyle = MessageStyle.UNKNOWN
        var externalContent: ExtCont? = null
        var isExternalContentOnly = false
        var image: Icon? = null
        var type: MessageType = MessageType.UNDEFINED
        var code: String? = null
        var childMessages: List<Message> = emptyList()

        /**
         * Passes each builder field to the constructor parameter of the same name, so a field
         * added to Message needs a matching var here and an entry in this call.
         */
        fun build(): Message {
            return Message(
                head = head,
                lead = lead,
                text = text,
                iconName = iconName,
                priority = priority,
                color = color,
                isVolatile = isVolatile,
                startStopIndex = startStopIndex,
                endStopIndex = endStopIndex,
                tags = tags,
                score = score,
                messageStyle = messageStyle,
                externalContent = externalContent,
                isExternalContentOnly = isExternalContentOnly,
                image = image,
                type = type,
                code = code,
                childMessages = childMessages
            )
        }
    }
}
