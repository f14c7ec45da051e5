package talnolor

import android.content.Context
import talnolor.DebugInfo.DebugInfoNode
import java.io.File

/**
 * Collects the runtime debug information stored in the shared preferences files prefixed with
 * `haf_debug_runtime_info_`, one section per file.
 */
fun collectDebugInfo(context: Context): DebugInfoNode {
    val rootNode = DebugInfoNode()
    // A missing or non-directory prefs folder gives an empty root node instead of an error.
    File(context.applicationInfo.dataDir, "shared_prefs")
        .takeIf { it.exists() && it.isDirectory }
        ?.list()
        ?.filter { it.startsWith("haf_debug_runtime_info_") }
        ?.forEach { fileName ->
            val prefsName = fileName.removeSuffix(".xml")
            // For example, haf_debug_runtime_info_map.xml becomes a section titled map.
            val sectionTitle = prefsName.removePrefix("haf_debug_runtime_info_")
            val section = DebugInfoSection(sectionTitle)
            // Null preference values appear as the text null.
            context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).all.forEach { (key, value) ->
                section.addChild(DebugInfoEntry(key, value?.toString() ?: "null"))
            }
            rootNode.addChild(section)
        }
    return rootNode
}

/**
 * Returns the collected debug information as text, the sections separated by line breaks.
 */
fun dumpDebugInfo(context: Context): String {
    return collectDebugInfo(context).children.joinToString(separator = "\n", transform = DebugInfoNodeFormatter())
}
