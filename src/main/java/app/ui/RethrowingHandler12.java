/*
 * Holds a single INSTANCE whose accept throws whatever ProtoUtils.asUnchecked makes of its first
 * argument and ignores the second. Class loading registers four nested Message layers over
 * Descriptor(1), tagged 2 to 4.
 */
package app.ui;

import encoding.Consumer;
import protos.ProtoUtils;

public final class RethrowingHandler12 implements Consumer {
    public static final RethrowingHandler12 INSTANCE = new RethrowingHandler12();

    static {
        ProtoUtils.register(ProtoUtils.withType(Message.class, ProtoUtils.withTag(ProtoUtils.withType(Message.class, ProtoUtils.withTag(ProtoUtils.withType(Message.class, ProtoUtils.withTag(ProtoUtils.withType(Message.class, new Descriptor(1)), 2)), 3)), 4)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw ProtoUtils.asUnchecked(obj);
    }
}
