package talnolor

/**
 * Runs tasks, each given a [TaskContext].
 */
interface TaskRunner {
    fun execute(task: (TaskContext) -> Unit)
}
