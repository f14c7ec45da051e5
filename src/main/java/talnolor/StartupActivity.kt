package talnolor

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import de.rendavia.mticket.IntentBuilder
import de.talnolor.app.MainConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The launcher: runs the startup tasks in order in its lifecycle scope, then initialises the ticket
 * library and opens it on its start screen.
 */
class StartupActivity : AppCompatActivity() {

    /** The running startup; complete once every task has run. */
    lateinit var startup: Job
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MainConfig.init(applicationContext)
        val tasks: List<StartupTask> = listOf(ServerInfoTask(this))
        startup = lifecycleScope.launch {
            for (task in tasks) {
                task.run()
            }
            TickeosLibraryInternal.initialize(this@StartupActivity)
            startActivity(IntentBuilder().build(this@StartupActivity))
        }
    }
}
