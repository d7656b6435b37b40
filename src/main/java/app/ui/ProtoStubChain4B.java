/*
 * Shared Consumer; class initialization builds a six-tag descriptor, annotating tag 1 innermost
 * and then calling nextTag with 2 through 6 in ascending order, and accept always throws.
 */
package app.ui;

import encoding.Consumer;
import proto.ProtoUtils;

public final class ProtoStubChain4B implements Consumer {
    /**
     * Created before the static block runs, as static initializers follow textual order, so the
     * descriptor build happens after this assignment.
     */
    public static final ProtoStubChain4B instance = new ProtoStubChain4B();

    static {
        // Descriptor chain with protobuf tags 1 to 6
        ProtoUtils.build(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class, new ProtobufTagImpl(1)), 2)), 3)), 4)), 5)), 6)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // Never returns normally; ProtoUtils.encodingError(obj) supplies the exception.
        throw ProtoUtils.encodingError(obj);
    }
}
