/*
 * Keeps the suspension state of TicketUserStore.insertOrUpdate, meaning saved locals and the
 * resume label, and re-enters that method with itself when resumed.
 */
package talnolor;

@DebugInfo(c = "de.rendavia.mticket.model.ticketuser.TicketUserRepositoryImpl", f = "TicketUserRepositoryImpl.kt", l = 28, m = "insertOrUpdate")
public final class InsertOrUpdateContinuation extends ContinuationImplBase {
    Object L$0;
    Object L$1;
    int label;
    Object result;
    final TicketUserStore this$0;

    public InsertOrUpdateContinuation(TicketUserStore repository, ContinuationImplBase continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label follows the Kotlin continuation convention that marks the
        // call as a resumption rather than a fresh call.
        this.label |= 0x80000000;
        return this.this$0.insertOrUpdate(null, this);
    }
}
