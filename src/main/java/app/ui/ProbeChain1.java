/*
 * Consumer singleton whose accept always throws ProtoUtils.failure(header).
 */
package app.ui;

import encoder.Consumer;
import support.ProtoUtils;

public final class ProbeChain1 implements Consumer {
    public static final app.ui.ProbeChain1 INSTANCE = new app.ui.ProbeChain1();

    @Override
    public void accept(Object header, Object data) {
        throw ProtoUtils.failure(header);
    }

    static {
        // Runs once at class load, after INSTANCE is built; arguments evaluate innermost first, so
        // tag 1 is handled, then 2, then 3, and finish runs last.
        ProtoUtils.finish(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, new ProtobufTagImpl(1)), 2)), 3)));
    }
}
