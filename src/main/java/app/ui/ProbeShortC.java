/*
 * Consumer singleton whose accept always throws ProtoUtils.failure(header).
 */
package app.ui;

import encoder.Consumer;
import support.ProtoUtils;

public final class ProbeShortC implements Consumer {
    public static final app.ui.ProbeShortC INSTANCE = new app.ui.ProbeShortC();

    @Override
    public void accept(Object header, Object data) {
        throw ProtoUtils.failure(header);
    }

    static {
        // Runs once at class load, after INSTANCE is built; tag 1 is annotated first, then wrapped
        // with tag 2, annotated again, and passed to finish.
        ProtoUtils.finish(
                ProtoUtils.annotate(DescriptorTarget.class, ProtoUtils.tagged(
                ProtoUtils.annotate(DescriptorTarget.class, new ProtobufTagImpl(1)), 2)));
    }
}
