package talnolor;

/**
 * A factory that always fails: every get throws JsonException with the stored message.
 */
public final class ErrorSupplier implements ObjectFactory<Object> {

    public final String message;

    public ErrorSupplier(String message) {
        this.message = message;
    }

    @Override
    public final Object get() {
        throw new JsonException(this.message);
    }
}
