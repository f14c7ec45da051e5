/*
 * Supplier whose invoke builds a FormInstance, discards it, and never returns normally.
 */
package io.ktor.client.request.forms;

import talnolor.BooleanSupplier;
import talnolor.FormInstance;

public final class FormDslKt$append$1 implements BooleanSupplier {
    @Override
    public final Object invoke() {
        new FormInstance();
        // Throwing null raises a NullPointerException at this point.
        throw null;
    }
}
