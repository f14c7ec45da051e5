package talnolor

/**
 * The common base of state variants.
 */
abstract class StateBase
