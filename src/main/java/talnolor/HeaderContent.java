/*
 * Composable lambda that draws a header item's title in the theme's medium body text style, left
 * as it is except for the alignment. Its onTextLayout callback is built from the item list and a
 * Boolean state holder. The callback is remembered and is rebuilt only when the item list changes
 * or nothing is stored yet.
 */
package talnolor;

import java.util.List;

public final class HeaderContent implements BinaryLambda {

    public final HeaderItem content;
    public final List<HeaderItem> items;
    public final StateHolder<Boolean> itemsState;

    public HeaderContent(HeaderItem content, List<HeaderItem> items, StateHolder<Boolean> itemsState) {
        this.content = content;
        this.items = items;
        this.itemsState = itemsState;
    }

    @Override
    public final Object invoke(Object composer, Object num) {
        Composer composer2 = (Composer) composer;
        // The body is skipped only when the low two bits of the change flags equal 2 and the
        // composer reports it may skip. For example, flags 6 (binary 110) give 2.
        if ((((Number) num).intValue() & 3) != 2 || !composer2.isSkipping()) {
            HeaderItem content = this.content;
            composer2.startGroup(-1491712894);
            TypeScale typography = ((ThemeValues) composer2.consume(ThemeLocals.theme)).typography;
            composer2.endGroup();
            TextStyleSpec style = TextStyles.resolve(typography.regular.body.medium.style, composer2);
            TextAlignment alignment = new TextAlignment(3);
            composer2.startGroup(1659972229);
            List<HeaderItem> items = this.items;
            boolean isChanged = composer2.changed(items);
            Object remembered = composer2.rememberedValue();
            // A changed item list or an empty remembered slot builds a new callback, so the stored
            // callback never keeps an old list.
            if (isChanged || remembered == Composer.Defaults.EMPTY) {
                remembered = new TextLayoutCallback(items, this.itemsState);
                composer2.updateRememberedValue(remembered);
            }
            Function1 onTextLayout = (Function1) remembered;
            composer2.endGroup();
            // Only the title, style, alignment and layout callback are passed; the remaining
            // arguments are null, zero or false.
            TextComponents.text(content.title, style, null, 0L, 0L, null, null, null, 0L, null, alignment, 0L, 0, false, 0, 0, onTextLayout, composer2, 0, 0, 64508);
        } else {
            composer2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
