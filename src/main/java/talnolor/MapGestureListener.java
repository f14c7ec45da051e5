/*
 * Moves a sheet view with vertical gestures and tells the map view model whether the map overlay
 * should show. A down event resets the per-gesture state, each scroll shifts the sheet's
 * translation clamped between zero and minus its height, and the gesture ends in a fling that
 * decides by direction or an up that decides by total scroll distance. A cancel during a drag
 * counts as showing the sheet.
 */
package talnolor;

import android.view.MotionEvent;
import android.view.View;

import de.talnolor.map.viewmodel.LiveDataUpdates;
import de.talnolor.map.viewmodel.MapViewModel;
import de.talnolor.utils.ExtendedGestureDetector;

public final class MapGestureListener extends ExtendedGestureDetector.SimpleExtendedOnGestureListener {
    public final MapViewModel mapViewModel;
    public final View sheetView;
    public float accumulatedScroll;
    public boolean flung;
    public boolean dragging;

    public MapGestureListener(View sheetView, MapViewModel mapViewModel) {
        this.sheetView = sheetView;
        this.mapViewModel = mapViewModel;
    }

    public final void updateMapState(boolean sheetVisible) {
        mapViewModel.setOverlayVisible(!sheetVisible);

        if (!sheetVisible) {
            // Only when the sheet is hidden is overlayVisible also pushed to TRUE through
            // LiveDataUpdates, besides the setOverlayVisible call.
            LiveDataUpdates.update(mapViewModel.overlayVisible, Boolean.TRUE);
        }

        if (dragging) {
            dragging = false;
        }
    }

    @Override
    public final void onCancel() {
        if (dragging)
            updateMapState(true);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        accumulatedScroll = 0;
        flung = false;
        dragging = true;

        return super.onDown(e);
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A mostly downward fling such as velocityY 800 against velocityX -300 passes true; an
        // upward or mainly sideways fling passes false.
        updateMapState(velocityY > 0 && Math.abs(velocityY) >= Math.abs(velocityX));
        flung = true;

        return true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is positive when the finger moves up, so subtracting it makes the sheet follow
        // the finger; with height 600 and translation -100, a distanceY of -150 gives 50, which is
        // clamped to 0.
        float newTranslation = sheetView.getTranslationY() - distanceY;

        if (newTranslation > 0)
            newTranslation = 0;
        else if (newTranslation < -sheetView.getHeight())
            newTranslation = -sheetView.getHeight();

        sheetView.setTranslationY(newTranslation);

        // The raw distance is summed even when clamping stopped the sheet, so onUp judges how far
        // the finger travelled rather than the sheet.
        accumulatedScroll += distanceY;

        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final boolean onUp(MotionEvent e) {
        dragging = false;

        // After a fling the fling has already decided, so only slow drags decide here; with height
        // 600, a summed distanceY of -350 gives 350 > 300 and the sheet counts as shown. Height /
        // 2 is integer division, so 601 also gives 300.
        if (!flung)
            /* dragged down by more than half of the view's height */
            updateMapState(-accumulatedScroll > sheetView.getHeight() / 2);

        return super.onUp(e);
    }
}
