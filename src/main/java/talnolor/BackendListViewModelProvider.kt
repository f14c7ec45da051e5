package talnolor

import androidx.lifecycle.ViewModel

/**
 * Supplies the view model instances that [BackendListViewModelFactory] hands out.
 */
fun interface BackendListViewModelProvider {
    fun get(): ViewModel
}
