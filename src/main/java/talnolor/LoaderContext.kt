package talnolor

import android.content.Context
import de.talnolor.app.MainConfig

/**
 * What a loader works with: the app context and the app config (which names the HCI service).
 */
class LoaderContext(val context: Context, val config: MainConfig)
