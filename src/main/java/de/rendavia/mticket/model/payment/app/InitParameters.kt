package de.rendavia.mticket.model.payment.app

/** The parameters that start an in-app payment; "type" names the payment app. */
open class InitParameters {
    var type: String? = null
}

class InitParametersMobilePay : InitParameters()

class InitParametersGooglePay : InitParameters()
