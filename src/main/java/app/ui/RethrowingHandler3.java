/*
 * Holds a single INSTANCE whose accept throws whatever ProtoUtils.asUnchecked makes of its first
 * argument, ignoring the second, and registers a nested descriptor when the class loads.
 */
package app.ui;

import encoding.Consumer;
import protos.ProtoUtils;

public final class RethrowingHandler3 implements Consumer {
    public static final RethrowingHandler3 INSTANCE = new RethrowingHandler3();

    static {
        // Nesting runs inside out: Descriptor(1) gets the first Message layer, then each withTag
        // from 2 to 11 wraps the previous layer before another Message layer, giving eleven layers
        // in all.
        ProtoUtils.register(ProtoUtils.withType(Message.class, ProtoUtils.withTag(ProtoUtils.withType(Message.class, ProtoUtils.withTag(ProtoUtils.withType(Message.class, ProtoUtils.withTag(ProtoUtils.withType(Message.class, ProtoUtils.withTag(ProtoUtils.withType(Message.class, ProtoUtils.withTag(ProtoUtils.withType(Message.class, ProtoUtils.withTag(ProtoUtils.withType(Message.class, ProtoUtils.withTag(ProtoUtils.withType(Message.class, ProtoUtils.withTag(ProtoUtils.withType(Message.class, ProtoUtils.withTag(ProtoUtils.withType(Message.class, ProtoUtils.withTag(ProtoUtils.withType(Message.class, new Descriptor(1)), 2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)), 11)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        throw ProtoUtils.asUnchecked(obj);
    }
}
