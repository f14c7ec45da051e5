package talnolor

/**
 * The navigation between the views of a screen.
 */
interface ViewNavigation

/**
 * An activity that offers its [ViewNavigation] to the fragments it hosts.
 */
interface ViewNavigationHost {
    fun getViewNavigation(): ViewNavigation
}
