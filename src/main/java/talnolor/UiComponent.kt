package talnolor

/**
 * A part of the user interface; a marker for the component types built on it.
 */
interface UiComponent
