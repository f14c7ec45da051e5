/*
 * Defines a protobuf-lite message on GeneratedMessageLite with an int version_ and a byte-string
 * keyValue_. The shared DEFAULT_INSTANCE is the template for newBuilder, parseFrom and parser. The
 * o method answers the base class by operation ordinal, returning a fresh instance, a builder, the
 * field layout, the default instance or the parser.
 */
package talnolor;

public final class VersionedKeyValue extends GeneratedMessageLite<VersionedKeyValue, VersionedKeyValue.Builder> implements MessageOrBuilder {
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * Created during class initialization before the static block runs, so it already exists when
     * it is passed to GeneratedMessageLite.C.
     */
    private static final VersionedKeyValue DEFAULT_INSTANCE = new VersionedKeyValue();
    private static volatile Parser<VersionedKeyValue> PARSER;
    /**
     * Starts as ByteStringValue.EMPTY, so a fresh message reports an empty key value rather than
     * null; version_ starts at 0.
     */
    private ByteStringValue keyValue_ = ByteStringValue.EMPTY;
    private int version_;

    public static final class Builder extends GeneratedMessageLite.a<VersionedKeyValue, Builder> implements MessageOrBuilder {
        public Builder() {
            super(VersionedKeyValue.getDefaultInstance());
        }

        @Override
        public final GeneratedMessageLite d() {
            return a;
        }

        @Override
        public final GeneratedMessageLite p() {
            return g();
        }
    }

    static {
        GeneratedMessageLite.C(VersionedKeyValue.class, DEFAULT_INSTANCE);
    }

    public static VersionedKeyValue getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.n();
    }

    public static VersionedKeyValue parseFrom(ByteStringValue byteStringValue, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.z(DEFAULT_INSTANCE, byteStringValue, extensionRegistry);
    }

    /**
     * Writes the field of the given message in place, without copying the value or checking it for
     * null.
     */
    public static void setKeyValue(VersionedKeyValue message, ByteStringValue.Literal keyValue) {
        message.keyValue_ = keyValue;
    }

    public static Parser<VersionedKeyValue> parser() {
        return DEFAULT_INSTANCE.s();
    }

    public final ByteStringValue getKeyValue() {
        return this.keyValue_;
    }

    public final int getVersion() {
        return this.version_;
    }

    @Override
    public final GeneratedMessageLite d() {
        return r();
    }

    @Override
    public final GeneratedMessageLite.a c() {
        return x();
    }

    @Override
    public final Object o(GeneratedMessageLite.f operation) {
        switch (operation.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                // Lists the two private fields by name, version_ first, for the RawMessageInfo
                // built around DEFAULT_INSTANCE.
                Object[] fields = new Object[]{"version_", "keyValue_"};
                VersionedKeyValue versionedKeyValue = DEFAULT_INSTANCE;
                return new RawMessageInfo(versionedKeyValue, "", fields);
            case 3:
                return new VersionedKeyValue();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The parser is created lazily with double-checked locking. The volatile PARSER is
                // read once without the lock and again inside it, so concurrent first calls create
                // only one parser and every caller gets that same one.
                Parser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (VersionedKeyValue.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new GeneratedMessageLite.b<>();
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
