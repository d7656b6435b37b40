/*
 * Class loading registers one Message type layer over Descriptor(1); accept on INSTANCE throws the
 * asUnchecked form of its first argument.
 */
package app.ui;

import encoding.Consumer;
import protos.ProtoUtils;

public final class RethrowingHandler11 implements Consumer {
    public static final RethrowingHandler11 INSTANCE = new RethrowingHandler11();

    static {
        ProtoUtils.register(ProtoUtils.withType(Message.class, new Descriptor(1)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw ProtoUtils.asUnchecked(obj);
    }
}
