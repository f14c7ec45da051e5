package talnolor

import android.content.Context
import java.util.Properties

/** The properties of the build that made the app. */
enum class BuildProperty { VERSION, FLAVOR, BRANCH, REVISION, COMMIT_HASH, BUILD_DATE }

/** Reads the build's properties from build-info.properties, which the build writes among the app's classes. */
object BuildInfo {

    private var properties: Properties? = null

    /** The value of [property]; "-" when the build did not write it. */
    @JvmStatic
    fun get(context: Context, property: BuildProperty): String {
        val values = properties ?: Properties().apply {
            context.classLoader.getResourceAsStream("build-info.properties")?.use { load(it) }
        }.also { properties = it }
        return values.getProperty(property.name, "-")
    }
}
