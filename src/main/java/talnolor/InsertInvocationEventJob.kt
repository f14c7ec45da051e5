package talnolor

class InsertInvocationEventJob(
    private val wrapper: InvocationRepositoryWrapper,
    private val event: ResultKinds
) {
    suspend fun run() {
        // Exceptions are not caught here and reach the caller of run.
        wrapper.invocationRepository.insertInvocationEvent(event)
    }
}
