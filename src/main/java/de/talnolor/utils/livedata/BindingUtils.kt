package de.talnolor.utils.livedata

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner

/** Binds views to LiveData for as long as [LifecycleOwner] lives. */
object BindingUtils {

    @JvmStatic
    fun bindDrawable(view: ImageView, owner: LifecycleOwner, drawable: LiveData<Drawable>) {
        drawable.observe(owner) { view.setImageDrawable(it) }
    }

    /** Shows [view] while [visible] holds, else takes it out of the layout. */
    @JvmStatic
    fun bindVisibility(view: View, owner: LifecycleOwner, visible: LiveData<Boolean>) {
        visible.observe(owner) { view.visibility = if (it) View.VISIBLE else View.GONE }
    }
}
