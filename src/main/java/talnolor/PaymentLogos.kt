package talnolor

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

/** The logos of the payment methods: a local one by its drawable name, or one loaded from its URL. */
object PaymentLogos {

    /** Shows the drawable named [name] in [view]; without such a drawable the view keeps what it shows. */
    @JvmStatic
    fun show(name: String?, view: ImageView) {
        val id = if (name.isNullOrEmpty()) 0 else view.resources.getIdentifier(name, "drawable", view.context.packageName)
        if (id != 0) {
            view.setImageResource(id)
        }
    }

    /**
     * Loads the logo at [url] (a resource of the library) for [sender] through the library's resource
     * loader and hands it to [onLoaded] on the main thread.
     */
    fun load(context: Context?, sender: Any, url: String, onLoaded: (Drawable?, Any?) -> Unit) {
        context ?: return
        TickeosLibraryInternal.loadResource(context, sender, url, PaymentIconCallback(context.resources, onLoaded))
    }

    /** Shows [method]'s logo in [view]: the placeholder, then its logo from its URL or by its name. */
    fun bind(context: Context, sender: Any, method: PaymentMethod, view: ImageView) {
        view.setImageResource(de.tickeos.mobile.android.R.drawable.eos_ms_payment_logo_unknown)
        val url = method.logoUrl
        if (url.isNullOrBlank()) {
            show(method.iconName, view)
        } else {
            load(context, sender, url) { drawable, _ -> view.setImageDrawable(drawable) }
        }
    }
}
