/*
 * Tracks quick repeated taps. On each finger release it clears quickRetap if the last release was
 * more than 300 ms ago, then calls onRelease, then sets quickRetap and records the new release
 * time. It returns false, so the view still handles the touch.
 */
package talnolor;

import android.view.MotionEvent;
import android.view.View;

public final class TouchTimingListener implements View.OnTouchListener {
    public final TapTracker tracker;

    public TouchTimingListener(TapTracker tracker) {
        this.tracker = tracker;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            long currentTimeMillis = System.currentTimeMillis();
            long lastRelease = tracker.lastReleaseTime;
            boolean outsideWindow = true;
            // Releases 250 ms apart keep the flag. A negative gap, where the clock moved back,
            // counts as outside the window.
            if (0 <= currentTimeMillis - lastRelease && currentTimeMillis - lastRelease <= 300) {
                outsideWindow = false;
            }
            if (outsideWindow) {
                tracker.quickRetap = false;
            }
            tracker.onRelease();
            // This is set after onRelease, so onRelease sees the value from before this release.
            tracker.quickRetap = true;
            tracker.lastReleaseTime = System.currentTimeMillis();
        }
        return false;
    }
}
