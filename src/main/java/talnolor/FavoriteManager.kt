package talnolor

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import de.rendavia.mticket.TickeosActivity
import de.rendavia.mticket.model.product.ProductIdentifier
import de.tickeos.mobile.android.R

/** Makes the [FavoriteManager] of a screen. */
class FavoriteManagerFactory {
    fun create(context: Context): FavoriteManager = FavoriteManager(context)
}

/** The customer's favourite products on this device: each a name and a configured cart product, kept in the preferences. */
class FavoriteManager(val context: Context) {

    class Favorite(val id: Long = 0, val name: String = "", val product: CartProduct? = null)

    private val store = context.getSharedPreferences("favorites", Context.MODE_PRIVATE)

    fun all(): List<Favorite> = JsonMapper.gson.fromJson(store.getString("favorites", "[]"), Array<Favorite>::class.java).toList()

    fun find(id: Long): Favorite? = all().firstOrNull { it.id == id }

    /** The favourite of the same product, if one is kept. */
    fun findSimilar(productIdentifier: ProductIdentifier?): Favorite? = all().firstOrNull { it.product?.productIdentifier == productIdentifier }

    /** Keeps [favorite] in place of the one with its id. */
    fun save(favorite: Favorite) =
        store.edit().putString("favorites", JsonMapper.gson.toJson(all().filter { it.id != favorite.id } + favorite)).apply()

    /** Asks the name of a new favourite of the product shown (proposing [name]) and adds it; an empty name is refused. */
    fun createFavoriteDialog(name: String): DialogBuilder {
        val input = EditText(context).apply { setText(name) }
        val builder = createBaseDialog(context).setTitle(R.string.eos_ms_fav_prod_dialog_title)
        builder.setView(input)
        builder.setPositiveButton(R.string.eos_ms_dialog_set) { _: DialogInterface, _: Int ->
            val screen = (context as TickeosActivity).getScreenNavigator().currentScreen() as? ProductFragment2 ?: return@setPositiveButton
            if (input.text.isBlank()) {
                screen.onFavoriteAction(0)
            } else {
                save(Favorite((all().maxOfOrNull { it.id } ?: 0) + 1, input.text.toString(), screen.buildCartProduct(false)))
            }
        }
        return builder
    }
}

/** Saves the product as configured as a favourite: in the favourite of the same product, or as a new one. */
class FavoriteSaveAction(private val fragment: ProductFragment2) : Runnable {
    override fun run() {
        val similar = fragment.favoriteManagerFactory.create(fragment.requireContext())
            .findSimilar(fragment.viewModel.productState.value?.productIdentifier)
        fragment.onFavoriteAction(if (similar != null) 2 else 1)
    }
}

/** Adds the product as configured as a new favourite. */
class FavoriteAddAction(private val fragment: ProductFragment2) : Runnable {
    override fun run() = fragment.onFavoriteAction(1)
}

/** Keeps the product as configured in the favourite of the same [product]. */
class SimilarFavoriteAction(private val fragment: ProductFragment2, private val product: ProductModel) : Runnable {
    override fun run() {
        val favorites = fragment.favoriteManagerFactory.create(fragment.requireContext())
        val similar = favorites.findSimilar(product.productIdentifier) ?: return
        favorites.save(FavoriteManager.Favorite(similar.id, similar.name, fragment.buildCartProduct(false)))
    }
}
