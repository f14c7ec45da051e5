/*
 * Maps a list of named items to a list of their names in the same order; a null input gives null.
 */
package talnolor;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class NameExtractor implements Function1 {

    @Override
    public final Object invoke(Object value) {
        Iterable iterable = (List) value;
        ArrayList list;
        if (iterable != null) {
            // Presizes the result to the input's size, or to 10 when the iterable is not a
            // collection.
            list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (NamedItem item : (Iterable<NamedItem>) iterable) {
                list.add(item.getName());
            }
        } else {
            list = null;
        }
        return list;
    }
}
