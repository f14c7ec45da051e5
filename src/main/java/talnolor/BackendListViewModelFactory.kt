package talnolor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Class to assist creating [BackendListViewModel] instances.
 *
 * [viewModelProvider] will be used to get the actual instances to return provided from [create].
 */
class BackendListViewModelFactory(
    private val viewModelProvider: BackendListViewModelProvider
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The requested class is ignored; every call returns whatever the provider supplies.
        return viewModelProvider.get() as T
    }
}
