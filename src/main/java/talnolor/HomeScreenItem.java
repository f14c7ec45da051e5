/*
 * Declares items that have a name and a position and can build a group from a list of items.
 */
package talnolor;

import java.util.List;

public interface HomeScreenItem {
    String getName();

    int getPosition();

    HomeScreenItemGroup createGroup(List<? extends HomeScreenItem> items);
}
