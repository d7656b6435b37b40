/*
 * A shared, stateless ValueEncoder whose encode throws, for every value, the exception that
 * EncoderSupport.unsupported builds. Loading the class first runs EncoderSupport.build over three
 * nested DescriptorTarget properties tagged 1, 2 and 3.
 */
package app.ui;

import encoders.ValueEncoder;
import encoding.EncoderSupport;

public final class ThrowingHandler3 implements ValueEncoder {
    public static final ThrowingHandler3 INSTANCE = new ThrowingHandler3();

    static {
        EncoderSupport.build(EncoderSupport.property(DescriptorTarget.class, EncoderSupport.withTag(EncoderSupport.property(DescriptorTarget.class, EncoderSupport.withTag(EncoderSupport.property(DescriptorTarget.class, new ProtobufTagImpl(1)), 2)), 3)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw EncoderSupport.unsupported(obj);
    }
}
