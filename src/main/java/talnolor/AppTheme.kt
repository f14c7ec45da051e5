package talnolor

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** The colours of the shop's composables. */
class AppColors(val onSurface: Color = Color(0xFF1C1B1F))

/** The text styles of the shop's composables. */
class AppTypography(
    val body: TextStyle = TextStyle(fontSize = 16.sp),
    val label: TextStyle = TextStyle(fontSize = 12.sp),
)

val LocalAppColors = staticCompositionLocalOf { AppColors() }

val LocalAppTypography = staticCompositionLocalOf { AppTypography() }
