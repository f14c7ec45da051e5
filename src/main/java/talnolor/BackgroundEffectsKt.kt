/*
 * Provides Compose modifiers for design-system backgrounds and shadow effects.
 * nxtCanvasBackgroundBlur layers two faint radial gradients. applyEffectStyle walks an
 * EffectStyle's effects and, for each shadow, resolves its color and shape and hands them to
 * applyDropShadow.
 */
package talnolor

import androidx.compose.foundation.background
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

public fun Modifier.nxtCanvasBackgroundBlur(density: Density, colors: DesignColors, offsetY: Dp): Modifier {
    // A center coordinate of positive infinity resolves to the drawing width or height, so this
    // glow sits on the right edge, offsetY pixels down, with a 240 dp radius.
    val colorBrushTR = Brush.radialGradient(
        listOf(colors.canvas.blurTopRight, Color.i),
        Offset(Float.POSITIVE_INFINITY, with(density) { offsetY.toPx() }),
        with(density) { 240.dp.toPx() },
    )
    // Centered on the bottom-left corner with a 400 dp radius.
    val colorBrushBL = Brush.radialGradient(
        listOf(colors.canvas.blurBottomLeft, Color.i),
        Offset(0f, Float.POSITIVE_INFINITY),
        with(density) { 400.dp.toPx() },
    )

    // Both gradients are drawn at 8% opacity, and the first background is painted beneath the
    // second.
    return background(colorBrushTR, alpha = .08f).background(colorBrushBL, alpha = .08f)
}

/**
 * Effects are applied in list order; an empty list returns the modifier unchanged.
 */
public fun Modifier.applyEffectStyle(
    effectStyle: EffectStyle,
    designSystemColors: DesignColors,
): Modifier = effectStyle.effects.fold(this as Modifier, { modifier, it ->
    when (it) {
        is EffectSpec.Shadow<*> -> {
            modifier.applyDropShadow(
                it, (it.color as ColorSource).resolve(designSystemColors), it.shape.toShape()
            )
        }
    }

})

public fun Modifier.applyDropShadow(
    dropShadow: EffectSpec.Shadow<*>,
    color: Color,
    shape: Shape,
): Modifier = when (dropShadow.kind) {
    EffectSpec.Shadow.Kind.OUTER -> {
        val blur = dropShadow.blur?.value ?: 0f
        val offsetX = offsetX(dropShadow.offset)
        val offsetY = offsetY(dropShadow.offset)
        androidx.compose.ui.draw.a.a(this, DropShadowDrawer(blur, shape, color, 4, offsetY, offsetX))
    }

    // Inner shadows are not drawn; the modifier is returned as it is.
    EffectSpec.Shadow.Kind.INNER -> {
        this
    }
}
