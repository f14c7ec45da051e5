package talnolor

import java.io.Closeable

/**
 * Base class for view models that keep a set of closeables, optionally under a key.
 */
public abstract class ViewModel {
  /**
   * Every accessor tolerates null, either doing nothing or returning null.
   */
  private val impl: tag?

  /**
   * Construct a ViewModel instance.
   */
  public constructor() {
    this.impl = tag()
  }

  /**
   * Construct a ViewModel instance with a set of objects it depends on.
   *
   * @param closeables objects to be kept in the ViewModel
   */
  public constructor(vararg closeables: AutoCloseable?) {
    this.impl = tag(*closeables)
  }

  /**
   * Construct a ViewModel instance with a scope tied to this ViewModel.
   *
   * @param viewModelScope the scope which should be attached to this ViewModel
   */
  public constructor(viewModelScope: em2) {
    this.impl = tag(viewModelScope)
  }

  /**
   * Construct a ViewModel instance with a scope tied to this ViewModel and a set of
   * objects it depends on.
   *
   * @param viewModelScope the scope which should be attached to this ViewModel
   * @param closeables objects to be kept in the ViewModel
   */
  public constructor(viewModelScope: em2, vararg closeables: AutoCloseable?) {
    this.impl = tag(viewModelScope, *closeables)
  }

  @hb3
  public constructor(vararg closeables: Closeable?) {
    this.impl = tag(*closeables)
  }

  /**
   * Adds an AutoCloseable to this ViewModel under the given key.
   *
   * @param key key that can be used to retrieve this AutoCloseable later
   * @param closeable AutoCloseable to be added.
   */
  public fun addCloseable(key: String, closeable: AutoCloseable) {
    impl?.b(key, closeable)
  }

  /**
   * Returns the AutoCloseable stored under the given key, or null if there is none.
   *
   * @param key key that the AutoCloseable was added with.
   */
  public fun <T : AutoCloseable> getCloseable(key: String): T? {
    val impl = this.impl ?: return null
    // T is erased, so a wrong type fails at the caller's use, not at this cast.
    @Suppress("UNCHECKED_CAST")
    return synchronized(impl.a) { impl.b[key] as T? }
  }

  /**
   * Adds a closeable to this ViewModel.
   *
   * @param closeable closeable to be added
   */
  public fun addCloseable(closeable: AutoCloseable) {
    impl?.a(closeable)
  }

  @hb3
  public fun addCloseable(closeable: Closeable) {
    impl?.a(closeable)
  }

  /**
   * This method will be called when this ViewModel is cleared.
   */
  public open fun onCleared() {
  }

  internal fun clear() {
    val impl = this.impl
    // Marks the closeables as released once, then hands the keyed and the unkeyed ones to tag.c
    if (impl != null && !impl.d) {
      impl.d = true
      synchronized(impl.a) {
        for (closeable in impl.b.values) {
          tag.c(closeable)
        }
        for (closeable in impl.c) {
          tag.c(closeable)
        }
        // Only the unkeyed set is emptied; keyed entries stay in the map and getCloseable still
        // returns them.
        impl.c.clear()
      }
    }
    // Runs after releasing and on every clear call, including repeated ones.
    onCleared()
  }
}
