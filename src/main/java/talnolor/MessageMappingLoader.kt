/*
 * Reads a message mapping from a raw UTF-8 resource once, at construction. It then looks up
 * containers in that mapping by name.
 */
package talnolor

import android.content.Context

import de.talnolor.common.R

class MessageMappingLoader(context: Context) {
    @JvmField
    val messageMap: MessageMapping

    init {
        val mapping = MessageMapping()
        MessageMappingSetup.prepare()
        // Containers start empty, so a failed read or parse still leaves a usable map for lookups.
        mapping.containers = emptyMap()
        try {
            val text = context.resources.openRawResource(R.raw.messages_mapping)
                .bufferedReader(Charsets.UTF_8)
                .use { it.readText() }
            mapping.parse(text)
        } catch (e: Exception) {
            // the mapping stays empty when the resource can't be read or parsed
        }
        messageMap = mapping
    }

    fun getContainer(container: String): MessageContainer? {
        // An unknown name gives null. A stored value that is not a MessageContainer makes the cast
        // throw.
        return messageMap.containers[container] as MessageContainer?
    }

    companion object {
        /**
         * Nothing in this class assigns instance, so it stays null until outside code sets it.
         */
        @JvmField
        var instance: MessageMappingLoader? = null
    }
}
