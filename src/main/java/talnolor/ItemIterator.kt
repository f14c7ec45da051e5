package talnolor

/**
 * Base for iterators over fr9 items; subclasses supply hasNext and next.
 */
abstract class ItemIterator : Iterator<fr9>
