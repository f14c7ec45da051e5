/*
 * Holds the suspended state of getCartPriceResponse on ProductViewModel: the resume label, the
 * saved model and the delivered result. invokeSuspend stores the result, sets the sign bit of
 * label and calls getCartPriceResponse again with this same object, so that it continues where it
 * stopped.
 */
package talnolor;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "de.rendavia.mticket.buyticket.product.ProductViewModel", f = "ProductViewModel.kt", l = {321, 331}, m = "getCartPriceResponse")
public final class CartPriceContinuation extends ContinuationImpl {
    public int label;
    public ProductViewModel model;
    public Object result;
    public final ProductViewModel this$0;

    public CartPriceContinuation(ProductViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.this$0 = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getCartPriceResponse(this);
    }
}
