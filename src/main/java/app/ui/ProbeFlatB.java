/*
 * Consumer singleton whose accept always throws ProtoUtils.failure(header).
 */
package app.ui;

import encoder.Consumer;
import support.ProtoUtils;

public final class ProbeFlatB implements Consumer {
    public static final app.ui.ProbeFlatB INSTANCE = new app.ui.ProbeFlatB();

    @Override
    public void accept(Object header, Object data) {
        throw ProtoUtils.failure(header);
    }

    static {
        // Runs once at class load, after INSTANCE exists, and passes a single annotated
        // ProtobufTagImpl(1) to finish.
        ProtoUtils.finish(ProtoUtils.annotate(DescriptorTarget.class, new ProtobufTagImpl(1)));
    }
}
