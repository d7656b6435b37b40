/*
 * A shared, stateless ValueEncoder whose encode throws, for every value, the exception that
 * EncoderSupport.unsupported builds from the first argument. The second argument is ignored.
 * Loading the class first runs EncoderSupport.build over six nested DescriptorTarget properties.
 * The innermost carries ProtobufTagImpl(1), and each outer one is tagged 2 to 6 in turn.
 */
package app.ui;

import encoders.ValueEncoder;
import encoding.EncoderSupport;

public final class ThrowingHandler8 implements ValueEncoder {
    public static final ThrowingHandler8 INSTANCE = new ThrowingHandler8();

    static {
        EncoderSupport.build(EncoderSupport.property(DescriptorTarget.class,
                EncoderSupport.withTag(EncoderSupport.property(DescriptorTarget.class,
                EncoderSupport.withTag(EncoderSupport.property(DescriptorTarget.class, EncoderSupport.withTag(EncoderSupport.property(DescriptorTarget.class, EncoderSupport.withTag(EncoderSupport.property(DescriptorTarget.class, EncoderSupport.withTag(EncoderSupport.property(DescriptorTarget.class, new ProtobufTagImpl(1)), 2)), 3)), 4)), 5)),
                6)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        throw EncoderSupport.unsupported(obj);
    }
}
