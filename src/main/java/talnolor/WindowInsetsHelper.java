package talnolor;

import android.view.WindowInsetsController;

public final class WindowInsetsHelper {
    public static void applyLightStatusBars(WindowInsetsController windowInsetsController) {
        // Passing 16 as both value and mask sets only that bit and leaves other appearance flags
        // unchanged.
        windowInsetsController.setSystemBarsAppearance(16, 16);
    }
}
