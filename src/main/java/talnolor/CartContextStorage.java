package talnolor;

/** Keeps the shop's current {@link CartContext}. */
public final class CartContextStorage {

    private CartContext cartContext = new CartContext();

    public CartContext getCartContext() {
        return cartContext;
    }

    public void save(CartContext cartContext) {
        this.cartContext = cartContext;
    }
}
