package talnolor

/** The app's runtime debug information, as a tree of nodes. */
object DebugInfo {

    open class DebugInfoNode {
        val children = mutableListOf<DebugInfoNode>()

        fun addChild(node: DebugInfoNode) {
            children.add(node)
        }
    }
}

/** A titled group of debug information. */
class DebugInfoSection(val title: String) : DebugInfo.DebugInfoNode()

/** One value of debug information. */
class DebugInfoEntry(val key: String, val value: String) : DebugInfo.DebugInfoNode()

/** A node as text: an entry as "key: value", a section as its title and then its children, one a line. */
class DebugInfoNodeFormatter : (DebugInfo.DebugInfoNode) -> CharSequence {
    override fun invoke(node: DebugInfo.DebugInfoNode): CharSequence {
        val children = node.children.map(this)
        return when (node) {
            is DebugInfoEntry -> "${node.key}: ${node.value}"
            is DebugInfoSection -> (listOf("[${node.title}]") + children).joinToString("\n")
            else -> children.joinToString("\n")
        }
    }
}
