package de.talnolor.tariff

/** A page outside the app: its address and the title it is shown under. */
data class ExternalLink(val url: String?, val title: String?)
