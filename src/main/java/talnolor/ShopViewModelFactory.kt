package talnolor

import androidx.lifecycle.ViewModelProvider

/**
 * The factory that makes a screen's view models; the summary screen hands it to `viewModels { }`.
 */
interface ShopViewModelFactory : ViewModelProvider.Factory
