package talnolor

import android.widget.Button

public class ButtonClickObserver(@JvmField val button: Button, @JvmField val clickParams: ClickParams?) : sva<MapParams> {

    override fun onChanged(mapParams: MapParams) {
      // Each change replaces the previous listener, so clicks always use the latest mapParams.
      button.setOnClickListener(ClickListener(clickParams, mapParams))
    }
}
