/*
 * Lazily holds a message and its byte form, filling each on first demand under the object's own
 * lock. getOrInit stores the given default message and empty bytes. getOrComputeDefault turns the
 * message into bytes, or uses empty bytes when there is no message. equals compares messages when
 * both sides have one and bytes when neither does. Otherwise it first initializes the empty side
 * from the other side's default instance.
 */
package talnolor;

public class LazyValue {
    public volatile ProtoMessage first;
    public volatile ByteData second;

    static {
        ExtensionRegistryHolder.ensureLoaded();
    }

    public final ProtoMessage getOrInit(ProtoMessage defaultInstance) {
        // The unlocked check skips the lock once a message is set; the volatile fields let other
        // threads see what was stored.
        if (this.first == null) {
            synchronized (this) {
                if (this.first == null) {
                    try {
                        if (false) {
                            throw (InvalidMessageException) null;
                        }
                        this.first = defaultInstance;
                        this.second = ByteData.EMPTY;
                    } catch (InvalidMessageException e) {
                        this.first = defaultInstance;
                        this.second = ByteData.EMPTY;
                    }
                }
            }
        }
        return this.first;
    }

    public final ByteData getOrComputeDefault() {
        if (this.second != null) {
            return this.second;
        }
        ByteData value;
        synchronized (this) {
            if (this.second == null) {
                if (this.first == null) {
                    this.second = ByteData.EMPTY;
                } else {
                    // Once bytes are stored they are not recomputed, even if first is replaced
                    // later.
                    this.second = this.first.toBytes();
                }
                return this.second;
            }
            value = this.second;
        }
        return value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LazyValue)) {
            return false;
        }
        LazyValue lazyValue = (LazyValue) other;
        MessageContract mine = this.first;
        MessageContract otherFirst = lazyValue.first;
        if (mine == null && otherFirst == null) {
            return getOrComputeDefault().equals(lazyValue.getOrComputeDefault());
        }
        if (mine != null && otherFirst != null) {
            return mine.equals(otherFirst);
        }
        if (mine != null) {
            // Only this side has a message, so the other side is filled with that message's
            // default instance before the compare.
            return mine.equals(lazyValue.getOrInit(mine.getDefaultInstance()));
        }
        return getOrInit(otherFirst.getDefaultInstance()).equals(otherFirst);
    }

    @Override
    public int hashCode() {
        return 1;
    }
}
