package talnolor

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import de.talnolor.app.MainConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The launcher: runs the startup tasks in order in its lifecycle scope.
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
        }
    }
}
