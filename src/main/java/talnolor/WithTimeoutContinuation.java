/*
 * Keeps the suspension state of the pointer event handler's withTimeout call; resuming records the
 * result, sets the label's sign bit to mark a resumption by Kotlin's continuation convention, and
 * re-enters withTimeout with this object, passing 0 and null for its other arguments.
 */
package talnolor;

@DebugInfo(c = "androidx.compose.ui.input.pointer.SuspendingPointerInputModifierNodeImpl$PointerEventHandlerCoroutine", f = "SuspendingPointerInputFilter.kt", l = 782, m = "withTimeout")
public final class WithTimeoutContinuation<T> extends ContinuationImplBase {
    public JobHandle coroutine;
    public Object result;
    public int label;
    public final PointerInputNode.EventHandlerCoroutine<Object> handler;

    public WithTimeoutContinuation(PointerInputNode.EventHandlerCoroutine receiver, CoroutineContinuation continuation) {
        super(continuation);
        this.handler = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.handler.withTimeout(0L, null, this);
    }
}
