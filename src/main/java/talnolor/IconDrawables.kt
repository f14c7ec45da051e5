package talnolor

import de.talnolor.android.R

/**
 * The id of the app drawable that [Icon.iconResource] names; 0 when the icon names none or the
 * app has no drawable of that name.
 */
val Icon.drawableId: Int
    get() = iconResource?.let { name -> runCatching { R.drawable::class.java.getField(name).getInt(null) }.getOrNull() } ?: 0
