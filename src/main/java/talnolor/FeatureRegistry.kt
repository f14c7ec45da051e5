package talnolor

import android.content.Context
import de.tickeos.mobile.android.R

/** The shop's optional features: each is there when the class its library brings is in the app. */
object FeatureRegistry {

    /** Each feature's name and the class of its library. */
    val featureClassNames: Map<String, String> = linkedMapOf(
        "PayPal" to "lib.android.paypal.com.magnessdk.MagnesSDK",
        "Google Pay" to "com.google.android.gms.wallet.PaymentsClient",
        "Biometric" to "androidx.biometric.BiometricPrompt",
        "Image cropper" to "com.canhub.cropper.CropImageView",
    )

    private val descriptions = mapOf(
        "PayPal" to R.string.eos_ms_feature_paypal,
        "Google Pay" to R.string.eos_ms_feature_google_pay,
        "Biometric" to R.string.eos_ms_feature_biometric,
        "Image cropper" to R.string.eos_ms_feature_image_cropper,
    )

    /** What the feature [featureName] does in the shop. */
    fun describe(context: Context, featureName: String): String = context.getString(descriptions.getValue(featureName))
}
