/*
 * Shared Consumer; class initialization builds a three-tag descriptor, annotating tag 1 innermost
 * and then calling nextTag with 2 and 3 in that order, and accept always throws.
 */
package app.ui;

import encoding.Consumer;
import proto.ProtoUtils;

public final class ProtoStubChain3C implements Consumer {
    public static final ProtoStubChain3C instance = new ProtoStubChain3C();

    static {
        // Descriptor chain with protobuf tags 1 to 3
        ProtoUtils.build(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class, new ProtobufTagImpl(1)), 2)), 3)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // Never returns normally; ProtoUtils.encodingError(obj) supplies the exception.
        throw ProtoUtils.encodingError(obj);
    }
}
