/*
 * A TaskRunner whose execute discards each task without running it.
 */
package talnolor

class NoOpTaskRunner : TaskRunner {

    override fun execute(task: (TaskContext) -> Unit) {
        //No Op
    }
}
