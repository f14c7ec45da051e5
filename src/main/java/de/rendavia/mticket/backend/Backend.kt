package de.rendavia.mticket.backend

import java.util.TimeZone

/** A shop server; its dates are written in its time zone. */
class Backend(val timeZone: TimeZone)
