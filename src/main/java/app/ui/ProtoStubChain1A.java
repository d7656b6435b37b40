/*
 * Shared Consumer; its class initialization builds a two-tag descriptor, annotating tag 1 first
 * and then passing 2 to nextTag, and accept always throws.
 */
package app.ui;

import encoding.Consumer;
import proto.ProtoUtils;

public final class ProtoStubChain1A implements Consumer {
    public static final ProtoStubChain1A instance = new ProtoStubChain1A();

    static {
        // Descriptor chain with protobuf tags 1 to 2
        ProtoUtils.build(ProtoUtils.annotate(DescriptorTarget.class,
                ProtoUtils.nextTag(ProtoUtils.annotate(DescriptorTarget.class, new ProtobufTagImpl(1)), 2)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // The exception is built by ProtoUtils.encodingError from obj.
        throw ProtoUtils.encodingError(obj);
    }
}
