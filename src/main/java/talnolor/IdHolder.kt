/*
 * Wraps a single ItemId value in an immutable holder object.
 */
package talnolor

class IdHolder(val id: ItemId)
