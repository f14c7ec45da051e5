package talnolor

import androidx.compose.runtime.tooling.CompositionGroup

/**
 * Base for iterators over CompositionGroup items; subclasses supply hasNext and next.
 */
abstract class ItemIterator : Iterator<CompositionGroup>
