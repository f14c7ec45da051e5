/*
 * Holds a shared tween spec and two factories: one picks the node-based or legacy switch
 * controller from the global SwitchMode flag, and one keeps a ColorState in the composer's
 * remembered slot, building a new one only when enabled or size change or nothing is stored yet.
 */
package talnolor;

public final class ComposeStateFactory {
    public static final TweenAnimationSpec<Float> TRANSITION_SPEC = new TweenAnimationSpec<>(15, Easings.DEFAULT, 2);

    public static final SwitchController createSwitchController(SwitchScope scope, boolean enabled, float size, ColorProducer colorProducer, NoArgFunction onStateChanged) {
        return SwitchMode.nodeBased ? new NodeSwitchController(scope, enabled, size, colorProducer, onStateChanged) : new LegacySwitchController(scope, enabled, size, colorProducer, onStateChanged);
    }

    @ComposableMarker
    public static final ColorState rememberColorState(boolean enabled, float size, long color, ComposerApi composer, int changed) {
        MutableValueState colorState = SnapshotStates.rememberUpdatedState(new ColorValue(color), composer);
        int sizeChanged = 0;
        // enabled counts as changed when the bits masked by 6 equal 4, or when the bits masked by
        // 14 do not rule out a change and composer.changedBoolean reports one.
        boolean enabledChanged = (((changed & 14) ^ 6) > 4 && composer.changedBoolean(enabled)) || (changed & 6) == 4;
        // size is checked the same way in the next slot up, with masks 48 and 112 and the value
        // 32.
        if ((((changed & 112) ^ 48) > 32 && composer.changedFloat(size)) || (changed & 48) == 32) {
            sizeChanged = 1;
        }
        boolean invalid = (sizeChanged != 0) | enabledChanged;
        Object remembered = composer.rememberedValue();
        if (invalid || remembered == ComposerApi.Companion.EMPTY) {
            remembered = new ColorState(enabled, size, colorState);
            composer.updateRememberedValue(remembered);
        }
        return (ColorState) remembered;
    }
}
