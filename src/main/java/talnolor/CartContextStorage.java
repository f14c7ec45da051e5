/*
 * getCartContext returns an empty CartContext until the first save, which replaces the whole
 * context at once.
 */
package talnolor;

/** Keeps the shop's current {@link CartContext}. */
public final class CartContextStorage implements CartContextHolder {

    private CartContext cartContext = new CartContext();

    @Override
    public CartContext getCartContext() {
        return cartContext;
    }

    public void save(CartContext cartContext) {
        this.cartContext = cartContext;
    }
}
