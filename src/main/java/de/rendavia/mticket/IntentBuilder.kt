package de.rendavia.mticket

import android.content.Context
import android.content.Intent
import android.os.Bundle
import de.rendavia.mticket.TickeosLibrary.LibraryAction
import de.rendavia.mticket.model.product.ProductIdentifier
import talnolor.JsonMapper
import talnolor.LibraryProduct

/** Builds the intent that opens TickeosActivity on an action, with the extras its routing reads. */
class IntentBuilder {

    /** The extras handed to the routing (and, through it, to the screen as its arguments). */
    val extras = Bundle()

    /** The screen shown first, below the action's (the tab the library is entered on). */
    fun setTabEnterAction(action: LibraryAction) = extras.putSerializable(TickeosLibrary.EXTRA_TAB_ENTER_ACTION, action)

    fun setAction(action: LibraryAction) = extras.putSerializable(TickeosLibrary.EXTRA_ACTION, action)

    /** Opens the product screen on the product [identifier]; [origin] tells where the user came from. */
    fun setProductIdentifier(identifier: ProductIdentifier?, origin: String) {
        extras.putString("product_identifier", JsonMapper.gson.toJson(identifier))
        extras.putString("origin", origin)
        setAction(LibraryAction.SHOW_PRODUCT_SCREEN)
    }

    /** Opens the product screen on the product a host app describes. */
    fun setProduct(product: LibraryProduct) {
        extras.putParcelable("de.rendavia.mticket.TickeosLibrary.PRODUCT", product)
        setAction(LibraryAction.SHOW_PRODUCT_SCREEN)
    }

    fun build(context: Context): Intent = Intent(context, TickeosActivity::class.java).putExtra(TickeosLibrary.EXTRA_DATA, Bundle(extras))
}
