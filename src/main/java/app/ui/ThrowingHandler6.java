/*
 * A shared ValueEncoder whose encode always throws the exception that EncoderSupport.unsupported
 * builds. Class loading first runs EncoderSupport.build over two DescriptorTarget properties
 * tagged 1 and 2.
 */
package app.ui;

import encoders.ValueEncoder;
import encoding.EncoderSupport;

public final class ThrowingHandler6 implements ValueEncoder {
    public static final ThrowingHandler6 INSTANCE = new ThrowingHandler6();

    static {
        EncoderSupport.build(EncoderSupport.property(DescriptorTarget.class, EncoderSupport.withTag(EncoderSupport.property(DescriptorTarget.class, new ProtobufTagImpl(1)), 2)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw EncoderSupport.unsupported(obj);
    }
}
