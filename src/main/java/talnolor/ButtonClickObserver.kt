/*
 * Rebinds the button's click listener whenever the observed MapParams change.
 */
package talnolor

import android.widget.Button
import androidx.lifecycle.Observer

public class ButtonClickObserver(@JvmField val button: Button, @JvmField val clickParams: ClickParams?) : Observer<MapParams> {

    override fun onChanged(mapParams: MapParams) {
      // setOnClickListener replaces the previous listener, so clicks use only the latest
      // MapParams.
      button.setOnClickListener(ClickListener(clickParams, mapParams))
    }
}
