/*
 * Class loading registers two Message type layers over Descriptor(1), the outer one tagged 2;
 * accept on INSTANCE throws ProtoUtils.asUnchecked of its first argument.
 */
package app.ui;

import encoding.Consumer;
import protos.ProtoUtils;

public final class RethrowingHandler5 implements Consumer {
    public static final RethrowingHandler5 INSTANCE = new RethrowingHandler5();

    static {
        ProtoUtils.register(ProtoUtils.withType(Message.class, ProtoUtils.withTag(ProtoUtils.withType(Message.class, new Descriptor(1)), 2)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw ProtoUtils.asUnchecked(obj);
    }
}
