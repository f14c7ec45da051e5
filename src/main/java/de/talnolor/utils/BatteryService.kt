package de.talnolor.utils

/** The battery state a LocationProvider is made with. */
interface BatteryService
