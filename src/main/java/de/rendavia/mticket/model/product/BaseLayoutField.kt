package de.rendavia.mticket.model.product

import com.google.gson.JsonObject

/**
 * A form field in the legacy EOSService layout. EosFieldDeserializer fills each field from the
 * JSON member of the same name: primitive values as text, objects as they are.
 */
class BaseLayoutField {
    var web_key: String? = null
    var parameter_order: String? = null
    var html_key: String? = null
    var type: String? = null
    var maxlength: String? = null
    var label: String? = null
    var onchange: String? = null
    var value: String? = null
    var modifiers: JsonObject? = null
    var func: String? = null
}
