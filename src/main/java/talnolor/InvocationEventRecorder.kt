package talnolor

/**
 * Records invocation events; its repository is set by the library's injector.
 */
class InvocationEventRecorder {
    lateinit var invocationRepository: InvocationRepository
}
