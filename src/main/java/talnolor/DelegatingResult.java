/*
 * Gson TypeAdapter whose subclasses must also supply a second adapter for T through delegate().
 */
package talnolor;

import com.google.gson.TypeAdapter;

public abstract class DelegatingResult<T> extends TypeAdapter<T> {

    public abstract TypeAdapter<T> delegate();

}
