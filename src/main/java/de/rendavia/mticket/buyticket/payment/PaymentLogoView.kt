package de.rendavia.mticket.buyticket.payment

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

/** The logo of a payment method at the head of its form. */
class PaymentLogoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val logoImage = ImageView(context).also { addView(it) }

    fun setPaymentLogo(drawable: Drawable?) = logoImage.setImageDrawable(drawable)
}
