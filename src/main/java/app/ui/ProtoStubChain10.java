/*
 * Shared Consumer whose class initialization builds an eleven-tag descriptor through ProtoUtils
 * and whose accept always throws. Tag 1 is annotated innermost and each enclosing nextTag call
 * gets the next number, so those calls run with tags 2 up to 11 in order.
 */
package app.ui;

import encoding.Consumer;
import proto.ProtoUtils;

public final class ProtoStubChain10 implements Consumer {
    /**
     * Assigned before the static block runs, since static initializers run in textual order.
     */
    public static final ProtoStubChain10 instance = new ProtoStubChain10();

    static {
        // Descriptor chain with protobuf tags 1 to 11
        ProtoUtils.build(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class, new ProtobufTagImpl(1)), 2)), 3)), 4)), 5)),
                6)), 7)), 8)), 9)), 10)), 11)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // Never returns normally; the exception comes from ProtoUtils.encodingError(obj).
        throw ProtoUtils.encodingError(obj);
    }
}
