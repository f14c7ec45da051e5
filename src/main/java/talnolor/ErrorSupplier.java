package talnolor;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

/**
 * A factory that always fails: every construct throws JsonIOException with the stored message.
 */
public final class ErrorSupplier implements ObjectConstructor<Object> {

    public final String message;

    public ErrorSupplier(String message) {
        this.message = message;
    }

    @Override
    public final Object construct() {
        throw new JsonIOException(this.message);
    }
}
