package talnolor;

import java.util.ArrayList;
import java.util.List;

public final class NameExtractor implements Function1 {

    @Override
    public final Object invoke(Object o) {
        Iterable iterable = (List) o;
        ArrayList list;
        if (iterable != null) {
            list = new ArrayList<>(CollectionUtils.sizeOrDefault(iterable, 10));
            for (NamedItem item : (Iterable<NamedItem>) iterable) {
                list.add(item.getName());
            }
        } else {
            list = null;
        }
        return list;
    }
}
