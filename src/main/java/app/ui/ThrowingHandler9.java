/*
 * A shared, stateless ValueEncoder whose encode throws, for every value, the exception that
 * EncoderSupport.unsupported builds from the first argument. Loading the class first runs
 * EncoderSupport.build over four nested DescriptorTarget properties tagged 1 to 4.
 */
package app.ui;

import encoders.ValueEncoder;
import encoding.EncoderSupport;

public final class ThrowingHandler9 implements ValueEncoder {
    public static final ThrowingHandler9 INSTANCE = new ThrowingHandler9();

    static {
        EncoderSupport.build(EncoderSupport.property(DescriptorTarget.class, EncoderSupport.withTag(EncoderSupport.property(DescriptorTarget.class, EncoderSupport.withTag(EncoderSupport.property(DescriptorTarget.class, EncoderSupport.withTag(EncoderSupport.property(DescriptorTarget.class, new ProtobufTagImpl(1)), 2)), 3)), 4)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw EncoderSupport.unsupported(obj);
    }
}
