/*
 * Runs one of two click actions chosen by kind, casting target and argument to the types that
 * action expects.
 */
package talnolor

import android.view.View
import android.widget.ImageView
import kotlin.jvm.internal.Ref

/**
 * Click listener shared by several actions; [kind] selects which one runs.
 */
class ViewClickHandler(val kind: Int, val target: Any?, val argument: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        // Kind 0 calls the function held in the Ref with the argument as an ImageView; any other
        // kind calls the holder's callback only when it is not null.
        when (kind) {
            0 -> (this.target as Ref.ObjectRef<Function1<ImageView, Unit>>).element.invoke(this.argument as ImageView)
            else -> (this.target as CallbackHolder).callback?.let { acceptRefresh ->
                acceptRefresh.invoke(this.argument as CallbackArgument)
            }
        }
    }

}
