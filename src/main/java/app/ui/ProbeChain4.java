/*
 * Consumer singleton whose accept always throws ProtoUtils.failure(header), so it never returns
 * normally.
 */
package app.ui;

import encoder.Consumer;
import support.ProtoUtils;

public final class ProbeChain4 implements Consumer {
    public static final app.ui.ProbeChain4 INSTANCE = new app.ui.ProbeChain4();

    @Override
    public void accept(Object header, Object data) {
        throw ProtoUtils.failure(header);
    }

    static {
        // Runs once at class load, after INSTANCE is built, since static initializers run in
        // textual order. Arguments evaluate innermost first: ProtobufTagImpl(1) is annotated, then
        // each tagged call wraps the previous result with the next number up to 10. Each result is
        // annotated again, ten annotate calls in all, and finish receives the outermost.
        ProtoUtils.finish(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, new ProtobufTagImpl(1)),
                2)), 3)), 4)), 5)), 6)), 7)), 8)), 9)), 10)));
    }
}
