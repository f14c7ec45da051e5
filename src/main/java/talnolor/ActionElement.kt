package talnolor

/**
 * An element that carries an action; a marker for the action element types.
 */
interface ActionElement
