package de.rendavia.mticket

/** The ticket library's names that a host app uses: the actions it opens and the keys of their extras. */
object TickeosLibrary {

    /** The screen a host app asks the library's TickeosActivity to show. */
    enum class LibraryAction {
        SHOW_DASHBOARD,
        SHOW_LOGIN,
        SHOW_LOGIN_SCREEN,
        SHOW_TCONNECTBROWSER_SCREEN,
        SHOW_PRODCUT_LIST_SCREEN,
        SHOW_TICKET_LIST_SCREEN,
        ENTER_TAB,
        SHOW_INFO_SCREEN,
        SHOW_CHANGE_LOGIN_CREDENTIALS_SCREEN,
        SHOW_PERSONAL_DATA_SCREEN,
        SHOW_PAYMENT_METHODS_SCREEN,
        SHOW_REQUEST_RECEIPT,
        SHOW_PRODUCT_SCREEN,
        SHOW_SUBSCRIPTION_MANAGEMENT_SCREEN,
    }

    const val EXTRA_ACTION = "de.rendavia.mticket.TickeosLibrary.ACTION"
    const val EXTRA_TAB_ENTER_ACTION = "de.rendavia.mticket.TickeosLibrary.TAB_ENTER_ACTION"

    /** The extras of the library's intent: the bundle that TickeosActivity hands to its routing. */
    const val EXTRA_DATA = "de.rendavia.mticket.TickeosLibrary.DATA"
}
