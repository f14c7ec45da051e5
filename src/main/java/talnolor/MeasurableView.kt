/*
 * Reports a view's content size as width and height specs, waiting for layout when the size is not
 * yet known. awaitSize() returns at once when getSize() resolves both dimensions. Otherwise it
 * registers a pre-draw listener and suspends, removing the listener if the coroutine is cancelled.
 * Implementers supply the view and may turn off padding subtraction.
 */
package talnolor

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlinx.coroutines.suspendCancellableCoroutine

interface MeasurableView<out T> : LayoutSizeAware where T : View {

    val view: T

    override suspend fun awaitSize(): SizeSpec {
        getSize()?.let { return it }
        // Wait until the view is laid out
        return suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = PreDrawSizeListener(this, viewTreeObserver, continuation)
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
            continuation.invokeOnCancellation {
                removePreDrawListener(viewTreeObserver, preDrawListener)
            }
        }
    }

    fun getSize(): SizeSpec? {
        val width = getWidth() ?: return null
        val height = getHeightSpec() ?: return null
        return SizeSpec(width, height)
    }

    fun getWidth(): LengthSpec? {
        val layoutParams = view.layoutParams
        // Without layout params the view is treated as MATCH_PARENT, so its measured width
        // decides.
        val specifiedSize = layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
        val measuredSize = view.width
        val padding = if (includesPadding()) view.paddingLeft + view.paddingRight else 0
        return resolveLength(specifiedSize, measuredSize, padding)
    }

    fun getHeightSpec(): LengthSpec? {
        val layoutParams = view.layoutParams
        val specifiedSize = layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT
        val measuredSize = view.height
        val padding = if (includesPadding()) view.paddingTop + view.paddingBottom else 0
        return resolveLength(specifiedSize, measuredSize, padding)
    }

    fun removePreDrawListener(
        repeatViewTreeObserver: ViewTreeObserver,
        repeatReleaser: ViewTreeObserver.OnPreDrawListener,
    ) {
        // The captured observer may have been replaced, and removing from a dead observer throws,
        // so the view's current observer is used instead.
        if (repeatViewTreeObserver.isAlive()) {
            repeatViewTreeObserver.removeOnPreDrawListener(repeatReleaser)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(repeatReleaser)
        }
    }

    fun includesPadding(): Boolean = true

    companion object {
        private fun resolveLength(
            specifiedSize: Int,
            measuredSize: Int,
            padding: Int,
        ): LengthSpec? = when (specifiedSize) {
            ViewGroup.LayoutParams.WRAP_CONTENT -> LengthSpec.Wrap
            else -> (specifiedSize - padding).takeIf { it > 0 }?.let {
                checkLength(it)
                LengthSpec.Exact(length = it)
            } ?: (measuredSize - padding).takeIf { it > 0 }?.let {
                checkLength(it)
                LengthSpec.Exact(length = it)
            }
        }
    }

}
