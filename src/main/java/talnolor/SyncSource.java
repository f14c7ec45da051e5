/*
 * Creates a flow of sync items for an integer range query; its factory holds shared left and right
 * policies and builds range specs.
 */
package talnolor;

public interface SyncSource {

    Flow<SyncItem> createFlow(final RangeQuery<Integer> range);

    final class Factory {
        public static final LeftPolicy leftPolicy = new LeftPolicy();
        public static final RightPolicy rightPolicy = new RightPolicy();

        public static RangeSpec createRange(int flag, long startIndex) {
            // Bit 0 of flag starts the range at 0 instead of startIndex: flag 3 with start 50
            // gives 0 to Long.MAX_VALUE, and flag 2 gives 50.
            return new RangeSpec((flag & 1) != 0 ? 0 : startIndex, Long.MAX_VALUE);
        }
    }
}
