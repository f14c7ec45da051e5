package talnolor;

import android.view.WindowInsetsController;

public final class WindowInsetsHelper {
    public static void applyLightStatusBars(WindowInsetsController windowInsetsController) {
        // Passing the flag as both value and mask sets only that bit and leaves other appearance flags
        // unchanged.
        windowInsetsController.setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }
}
