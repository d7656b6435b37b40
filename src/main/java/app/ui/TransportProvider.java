/*
 * Supplies a transport from the held OcrResult, choosing payload encoding and encoder by variant.
 * Variants 0, 2 and 4 use json, and 1, 3 and 5 use proto. Variants 0 and 1 pair it with
 * TransformerFactory, 2 and 3 with the Encoders constants, and 4 and 5 with EncoderFactory.
 */
package app.ui;

import core.OcrResult;
import encoders.Encoders;
import providers.InstanceProvider;
import serialization.EncoderFactory;
import transport.PayloadEncoding;

public final class TransportProvider implements InstanceProvider {
    public final int variant;
    public final OcrResult transport;

    public TransportProvider(OcrResult transport, int variant) {
        this.variant = variant;
        this.transport = transport;
    }

    @Override
    public final Object get() {
        switch (this.variant) {
            case 0:
                return transport.getTransport(new PayloadEncoding("json"), new TransformerFactory(3));
            case 1:
                return transport.getTransport(new PayloadEncoding("proto"), new TransformerFactory(2));
            case 2:
                return transport.getTransport(new PayloadEncoding("json"), Encoders.JSON);
            case 3:
                return transport.getTransport(new PayloadEncoding("proto"), Encoders.PROTO);
            case 4:
                return transport.getTransport(new PayloadEncoding("json"), new EncoderFactory(3));
            // Any value other than 0 to 4, negatives included, lands here and gets proto with
            // EncoderFactory(2).
            default:
                return transport.getTransport(new PayloadEncoding("proto"), new EncoderFactory(2));
        }
    }
}
