/*
 * Consumer singleton whose accept always throws ProtoUtils.failure(header), so it never returns
 * normally.
 */
package app.ui;

import encoder.Consumer;
import support.ProtoUtils;

public final class ProbeDeepChain6 implements Consumer {
    public static final app.ui.ProbeDeepChain6 INSTANCE = new app.ui.ProbeDeepChain6();

    @Override
    public void accept(Object header, Object data) {
        throw ProtoUtils.failure(header);
    }

    static {
        // Runs once at class load, after INSTANCE is built. Arguments evaluate innermost first:
        // ProtobufTagImpl(1) is annotated, then tagged calls add 2 through 7, each followed by
        // another annotate, seven annotate calls in all, and finish takes the outermost.
        ProtoUtils.finish(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, new ProtobufTagImpl(1)),
                2)), 3)), 4)), 5)), 6)), 7)));
    }
}
