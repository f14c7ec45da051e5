package talnolor

/**
 * The items of the home screen editor gathered into one group by [HomeScreenItem.createGroup].
 */
class HomeScreenItemGroup(val items: List<HomeScreenItem>)
