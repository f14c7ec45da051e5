package talnolor

/**
 * The location source that a [LocationSourceDelegateStub] hands to the map.
 */
interface LocationSourceAdapter
