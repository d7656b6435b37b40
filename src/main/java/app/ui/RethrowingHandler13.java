/*
 * Class loading registers Descriptor(1) under one Message type layer; the shared INSTANCE's accept
 * throws ProtoUtils.asUnchecked of its first argument.
 */
package app.ui;

import encoding.Consumer;
import protos.ProtoUtils;

public final class RethrowingHandler13 implements Consumer {
    public static final RethrowingHandler13 INSTANCE = new RethrowingHandler13();

    static {
        ProtoUtils.register(ProtoUtils.withType(Message.class, new Descriptor(1)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw ProtoUtils.asUnchecked(obj);
    }
}
