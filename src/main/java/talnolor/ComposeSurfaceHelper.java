/*
 * Renders a themed surface in composition. It records which of colors, typography, shapes and
 * content changed, and skips the body when all are marked unchanged and the composer allows
 * skipping. Otherwise it refreshes a remembered SurfaceColors copy from the incoming colors and
 * derives selection colors from primary. It provides these theme values, plus typography and
 * shapes, to the content. The restart group lets the composer re-run render later with the same
 * arguments.
 */
package talnolor;

public final class ComposeSurfaceHelper {
    public static final void render(SurfaceColors colors, SurfaceTypography typography, SurfaceShapes shapes, ComposableContent content, ComposerApi composerApi, int changed) {
        // This start must stay paired with endRestartGroup at the end of the method.
        ActiveComposer composer = composerApi.startRestartGroup(-891417079);
        int dirty;
        // Each argument has its own bit slot in changed. A slot of zero means the caller sent no
        // information, so the composer is asked and the result is stored as 4 for changed or 2 for
        // unchanged; typography, shapes and content use 32/16, 256/128 and 2048/1024.
        if ((changed & 6) == 0) {
            dirty = (composer.changed(colors) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composer.changed(typography) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composer.changed(shapes) ? 256 : 128;
        }
        // Mask 0x493 keeps bit 0 and the low bit of each of the four slots. All four unchanged
        // with bit 0 clear gives 2|16|128|1024 = 1170, and only then may the body be skipped.
        if ((((changed & 0xc00) == 0 ? dirty | (composer.changedInstance(content) ? 2048 : 1024) : dirty) & 0x493) == 1170 && composer.isSkipping()) {
            composer.skipToGroupEnd();
        } else {
            composer.startDefaults();
            // With bit 0 of changed set and the defaults still valid, the defaults group is
            // skipped; no default expressions sit between startDefaults and endDefaults here.
            if ((changed & 1) != 0 && !composer.isDefaultsInvalid()) {
                composer.skipToGroupEnd();
            }
            composer.endDefaults();
            Object remembered = composer.rememberedValue();
            ComposerApi.Companion.Empty empty = ComposerApi.Companion.EMPTY;
            // Only the first run builds a SurfaceColors copy from every colors field and stores it
            // in the slot table; later runs reuse that object.
            if (remembered == empty) {
                long primary = colors.getPrimary();
                long primaryVariant = ((ColorValue) colors.primaryVariant.getValue()).value;
                long secondary = colors.getSecondary();
                long secondaryVariant = ((ColorValue) colors.secondaryVariant.getValue()).value;
                long background = colors.getBackground();
                long surface = colors.getSurface();
                long error = ((ColorValue) colors.error.getValue()).value;
                long onPrimary = ((ColorValue) colors.onPrimary.getValue()).value;
                long onSecondary = colors.getOnSecondary();
                long onBackground = ((ColorValue) colors.onBackground.getValue()).value;
                long onSurface = colors.getOnSurface();
                long onError = ((ColorValue) colors.onError.getValue()).value;
                boolean isLight = colors.isLight();
                SurfaceColors created = new SurfaceColors(primary, primaryVariant, secondary, secondaryVariant, background, surface, error, onPrimary, onSecondary, onBackground, onSurface, onError, isLight);
                composer.updateRememberedValue(created);
                remembered = created;
            }
            SurfaceColors rememberedColors = (SurfaceColors) remembered;
            ProvidableLocal colorsLocal = ColorDefaults.LOCAL_COLORS;
            // Each run overwrites every field of the remembered copy with the current colors, so
            // the copy follows the caller's values without being replaced.
            long primary = colors.getPrimary();
            rememberedColors.primary.setValue(new ColorValue(primary));
            long primaryVariant = ((ColorValue) colors.primaryVariant.getValue()).value;
            ColorValue primaryVariantValue = new ColorValue(primaryVariant);
            rememberedColors.primaryVariant.setValue(primaryVariantValue);
            long secondary = colors.getSecondary();
            ColorValue secondaryValue = new ColorValue(secondary);
            rememberedColors.secondary.setValue(secondaryValue);
            long secondaryVariant = ((ColorValue) colors.secondaryVariant.getValue()).value;
            ColorValue secondaryVariantValue = new ColorValue(secondaryVariant);
            rememberedColors.secondaryVariant.setValue(secondaryVariantValue);
            long background = colors.getBackground();
            ColorValue backgroundValue = new ColorValue(background);
            rememberedColors.background.setValue(backgroundValue);
            long surface = colors.getSurface();
            ColorValue surfaceValue = new ColorValue(surface);
            rememberedColors.surface.setValue(surfaceValue);
            long error = ((ColorValue) colors.error.getValue()).value;
            ColorValue errorValue = new ColorValue(error);
            rememberedColors.error.setValue(errorValue);
            long onPrimary = ((ColorValue) colors.onPrimary.getValue()).value;
            ColorValue onPrimaryValue = new ColorValue(onPrimary);
            rememberedColors.onPrimary.setValue(onPrimaryValue);
            long onSecondary = colors.getOnSecondary();
            ColorValue onSecondaryValue = new ColorValue(onSecondary);
            rememberedColors.onSecondary.setValue(onSecondaryValue);
            long onBackground = ((ColorValue) colors.onBackground.getValue()).value;
            ColorValue onBackgroundValue = new ColorValue(onBackground);
            rememberedColors.onBackground.setValue(onBackgroundValue);
            long onSurface = colors.getOnSurface();
            ColorValue onSurfaceValue = new ColorValue(onSurface);
            rememberedColors.onSurface.setValue(onSurfaceValue);
            long onError = ((ColorValue) colors.onError.getValue()).value;
            ColorValue onErrorValue = new ColorValue(onError);
            rememberedColors.onError.setValue(onErrorValue);
            Boolean isLight = colors.isLight();
            rememberedColors.isLight.setValue(isLight);
            // This runs on every pass, so its composer reads stay in the same order each time.
            IndicationRef indication = RippleDefaults.rememberIndication(composer);
            long primaryColor = rememberedColors.getPrimary();
            long backgroundColor = rememberedColors.getBackground();
            // The content-color lookup gets its own replace group, which end(false) below closes.
            composer.startReplaceGroup(1102762072);
            long contentColor = ColorDefaults.contentColorFor(rememberedColors, backgroundColor);
            // 16 marks an unspecified color; fall back to the ambient content color
            long textColor = contentColor == 16L ? ((ColorValue) composer.consume(ContentColorLocals.LOCAL)).value : contentColor;
            composer.end(false);
            long localContentColor = ((ColorValue) composer.consume(ContentColorLocals.LOCAL)).value;
            // The selection text color is textColor at alpha 0.74 when the ambient content
            // luminance is above 0.5 on a light palette, or below 0.5 on a dark one; otherwise it
            // is textColor at 0.6.
            long selectionTextColor = ColorValue.copyWithAlpha((((SurfaceColors) composer.consume(ColorDefaults.LOCAL_COLORS)).isLight() ? ColorMath.luminance(localContentColor) > 0.5 : ColorMath.luminance(localContentColor) < 0.5) ? 0.74F : 0.6F, textColor);
            // The non-short-circuit | makes all three changedLong calls on every run, which keeps
            // the composer's slot reads in a fixed order.
            boolean invalid = composer.changedLong(primaryColor) | composer.changedLong(backgroundColor) | composer.changedLong(selectionTextColor);
            Object rememberedSelection = composer.rememberedValue();
            float fullAlpha = 1.0F;
            if (invalid || rememberedSelection == empty) {
                long handleColor = rememberedColors.getPrimary();
                // Alpha 0.4 is kept if its contrast ratio already reaches 4.5, and 0.2 is used
                // when both ratios fall below 4.5. Otherwise alpha is searched between 0.2 and
                // 0.4.
                float highAlphaContrast = SelectionContrast.contrastRatio(primaryColor, 0.4F, selectionTextColor, backgroundColor);
                float lowAlphaContrast = SelectionContrast.contrastRatio(primaryColor, 0.2F, selectionTextColor, backgroundColor);
                float alpha = 0.4F;
                if (!(highAlphaContrast >= 4.5F)) {
                    if (!(lowAlphaContrast < 4.5F)) {
                        // binary search for an alpha whose contrast ratio lies just above 4.5
                        float lower = 0.2F;
                        alpha = 0.4F;
                        float upper = 0.4F;
                        // There are at most seven evaluations. For example, the ratio at 0.4 is
                        // below 4.5, so upper stays 0.4 and alpha becomes 0.3; if 0.3 overshoots
                        // by more than 1%, lower becomes 0.3 and alpha becomes 0.35.
                        for (int attempt = 0; attempt < 7; attempt++) {
                            float deviation = SelectionContrast.contrastRatio(primaryColor, alpha, selectionTextColor, backgroundColor) / 4.5F - 1.0F;
                            // deviation is ratio / 4.5 - 1, so this band accepts ratios from 4.5
                            // up to 4.545.
                            if (0.0F <= deviation && deviation <= 0.01F) {
                                break;
                            }
                            if (deviation < 0.0F) {
                                upper = alpha;
                            } else {
                                lower = alpha;
                            }
                            alpha = (upper + lower) / 2.0F;
                        }
                    } else {
                        alpha = 0.2F;
                    }
                }
                // The selection background is primary at the chosen alpha, and the handle color is
                // the remembered primary.
                long selectionBackground = ColorValue.copyWithAlpha(alpha, primaryColor);
                SelectionColors createdSelection = new SelectionColors(handleColor, selectionBackground);
                composer.updateRememberedValue(createdSelection);
                rememberedSelection = createdSelection;
            }
            SelectionColors selectionColors = (SelectionColors) rememberedSelection;
            ProvidableLocal localColors = ColorDefaults.LOCAL_COLORS;
            ProvidedLocal colorsValue = localColors.provides(rememberedColors);
            ValueLocal contentAlphaLocal = ContentAlphaLocals.LOCAL;
            long currentContentColor = ((ColorValue) composer.consume(ContentColorLocals.LOCAL)).value;
            // The content alpha is 0.87 when the current content color fails the luminance test
            // used for the selection text color, and 1.0 otherwise. It is provided together with
            // the colors, indication, ripple theme, shapes, selection colors and typography around
            // the content lambda.
            LocalProvider.provide(new ProvidedLocal[]{colorsValue,
                    contentAlphaLocal.provides((((SurfaceColors) composer.consume(localColors)).isLight() ? !(ColorMath.luminance(currentContentColor) > 0.5) : !(ColorMath.luminance(currentContentColor) < 0.5)) ? 0.87F : fullAlpha),
                    androidx.compose.foundation.d.a_4.provides(indication), RippleThemeLocals.LOCAL.provides(DefaultRippleTheme.INSTANCE), ShapesLocals.LOCAL.provides(shapes), SelectionColorsLocals.LOCAL.provides(selectionColors),
                    TypographyLocals.LOCAL.provides(typography)}, LambdaFactory.create(-1740102967, new ThemedContent(typography, content), composer), composer, 56);
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restarter keeps the original arguments and changed bits, so a restart calls
            // render again with them.
            restartScope.updateBlock = new RenderRestarter(colors, typography, shapes, content, changed);
        }
    }
}
