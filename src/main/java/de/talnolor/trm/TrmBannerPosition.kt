package de.talnolor.trm

/**
 * Where a banner is placed, under the name the banner service knows the place by.
 */
@JvmInline
value class TrmBannerPosition(val name: String)
