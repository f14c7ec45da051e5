package talnolor

/**
 * Returns the [tk8] that [yk8.a] gives for the lifecycle of this [al8].
 */
public fun al8.lifecycleStateFlow(): tk8 {
  return yk8.a(lifecycle)
}

/**
 * Turns an [nb1] into the value [joc.a] makes of its [nb1.a]; anything else is returned as it is.
 */
public fun Any?.unwrapValue(): Any? {
  // Only nb1 is unwrapped; null and other values come back unchanged.
  return if (this is nb1) joc.a(this.a) else this
}
