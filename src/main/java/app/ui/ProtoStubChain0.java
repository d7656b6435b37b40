/*
 * Shared Consumer instance; class initialization builds a one-tag descriptor through ProtoUtils,
 * and accept never completes normally.
 */
package app.ui;

import encoding.Consumer;
import proto.ProtoUtils;

public final class ProtoStubChain0 implements Consumer {
    public static final ProtoStubChain0 instance = new ProtoStubChain0();

    static {
        // Descriptor with protobuf tag 1
        ProtoUtils.build(ProtoUtils.annotate(DescriptorTarget.class, new ProtobufTagImpl(1)));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        // Throws whatever exception ProtoUtils.encodingError returns for obj.
        throw ProtoUtils.encodingError(obj);
    }
}
