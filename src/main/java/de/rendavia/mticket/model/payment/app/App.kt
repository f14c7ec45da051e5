package de.rendavia.mticket.model.payment.app

/** A payment app; "id" names it. */
open class App {
    var id: String? = null
}

class AppMobilePay : App()

class GooglePayApp : App()
