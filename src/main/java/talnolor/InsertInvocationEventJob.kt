/*
 * Suspending job that stores one event through the recorder's invocation repository.
 */
package talnolor

class InsertInvocationEventJob(
    private val wrapper: InvocationEventRecorder,
    private val event: ResultKinds
) {
    suspend fun run() {
        wrapper.invocationRepository.insertInvocationEvent(event)
    }
}
