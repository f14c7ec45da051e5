package talnolor

/**
 * One step of the app start; [StartupActivity] runs its tasks one after another.
 */
abstract class StartupTask(val activity: StartupActivity) {

    abstract suspend fun run()
}
