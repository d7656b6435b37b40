/*
 * Shared Consumer whose class initialization builds a single-tag descriptor through ProtoUtils;
 * accept always throws.
 */
package app.ui;

import encoding.Consumer;
import proto.ProtoUtils;

public final class ProtoStubChain0B implements Consumer {
    public static final ProtoStubChain0B instance = new ProtoStubChain0B();

    static {
        // Descriptor with protobuf tag 1
        ProtoUtils.build(ProtoUtils.annotate(DescriptorTarget.class, new ProtobufTagImpl(1)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // Never returns normally; the exception comes from ProtoUtils.encodingError(obj).
        throw ProtoUtils.encodingError(obj);
    }
}
