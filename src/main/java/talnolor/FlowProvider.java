/*
 * Declares a source of Flows that takes a coroutine scope and a Gson TypeToken for the element
 * type.
 */
package talnolor;

import com.google.gson.reflect.TypeToken;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

public interface FlowProvider {
    <T> Flow<T> subscribe(CoroutineScope scope, TypeToken<T> typeToken);
}
