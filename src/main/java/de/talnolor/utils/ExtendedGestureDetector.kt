package de.talnolor.utils

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent

/**
 * A GestureDetector that also reports the end of each gesture: onUp when the finger is lifted
 * (after a fling of that gesture was reported) and onCancel when the gesture is cancelled.
 */
class ExtendedGestureDetector(context: Context, private val listener: SimpleExtendedOnGestureListener) {

    private val detector = GestureDetector(context, listener)

    fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = detector.onTouchEvent(event)
        return when (event.actionMasked) {
            MotionEvent.ACTION_UP -> listener.onUp(event) || handled
            MotionEvent.ACTION_CANCEL -> {
                listener.onCancel()
                handled
            }
            else -> handled
        }
    }

    open class SimpleExtendedOnGestureListener : GestureDetector.SimpleOnGestureListener() {
        open fun onUp(e: MotionEvent): Boolean = false

        open fun onCancel() {}
    }
}
