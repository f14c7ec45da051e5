/*
 * A map from permission name to grant result whose helpers treat a missing or false entry as not
 * granted and an empty map as not all granted.
 */
package talnolor;

import java.util.HashMap;
import java.util.Map;

public final class PermissionCheckResultMap extends HashMap<String, Boolean> {

    public PermissionCheckResultMap(int initialCapacity) {
        super(initialCapacity);
    }

    public PermissionCheckResultMap(Map<? extends String, ? extends Boolean> map) {
        super(map);
    }

    @Override
    public final String toString() {
        String text;
        if (isEmpty()) {
            // The empty case gets only ">" appended, printing <PermissionCheckResultMap; EMPTY>.
            text = "<PermissionCheckResultMap; EMPTY";
        } else {
            text = "<PermissionCheckResultMap; ";
            for (String key : keySet()) {
                text = text + key + ": " + String.valueOf(get(key)) + "; ";
            }
        }
        return text + ">";
    }

    public final boolean isGranted(String permission) {
        return containsKey(permission) && get(permission).booleanValue();
    }

    public final boolean allGranted() {
        // Starts false for an empty map, so nothing checked means not all granted; {A: true, B:
        // false} also gives false.
        boolean granted = !isEmpty();
        for (String permission : keySet()) {
            granted = granted && isGranted(permission);
        }
        return granted;
    }
}
