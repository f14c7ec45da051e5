package de.rendavia.mticket.model

import com.google.gson.JsonElement

/** Free-form JSON members by name. */
class JsonValueMap : LinkedHashMap<String, JsonElement>()
