package talnolor

/**
 * Records invocation events; its repository and dispatchers are set by the library's injector.
 */
class InvocationEventRecorder {
    lateinit var invocationRepository: InvocationRepository
    lateinit var coDispatchers: CoDispatchers

    suspend fun insert(event: ResultKinds) = InsertInvocationEventJob(this, event).run()
}
