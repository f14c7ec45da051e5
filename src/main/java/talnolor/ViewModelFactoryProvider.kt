package talnolor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory

/** The view-model factory of a shop screen, made from the registry when the screen first needs it: [id] 1 is the product screen's. */
class ViewModelFactoryProvider(private val id: Int, private val fragment: Fragment) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory {
        val context = fragment.requireContext()
        val registry = BroadcastRegistry.get(context)
        return when (id) {
            1 -> viewModelFactory {
                initializer { ProductViewModel(registry.service, registry.cartContextStorage, FavoriteManager(context.applicationContext)) }
            }
            else -> throw IllegalArgumentException("No view model $id")
        }
    }
}
