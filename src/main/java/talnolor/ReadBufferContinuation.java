/*
 * Continuation state for the suspending readBuffer call, keeping the channel, buffer, last result
 * and state label. On resume it stores the result, sets the sign bit of label and calls readBuffer
 * again with itself, so that call picks up from the stored state.
 */
package talnolor;

@CoroutineDebugInfo(c = "io.ktor.utils.io.ByteReadChannelOperationsKt", f = "ByteReadChannelOperations.kt", l = {84}, m = "readBuffer")
public final class ReadBufferContinuation extends SuspendContinuation {
    public ReadChannel channel;
    public PacketBuffer buffer;
    public Object result;
    public int label;

    public ReadBufferContinuation(CoroutineContinuation continuation) {
        super(continuation);
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return ReadChannelOperations.readBuffer(null, this);
    }
}
