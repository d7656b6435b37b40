package app.ui;

import core.OcrResult;
import encoders.Encoders;
import providers.InstanceProvider;
import serialization.EncoderFactory;
import transport.PayloadEncoding;

/**
 * Builds a transport on each get(), so every call creates new encoding and encoder objects.
 */
public final class TransportProvider implements InstanceProvider {
    public final int variant;
    public final OcrResult transport;

    public TransportProvider(OcrResult ocrResult, int i) {
        this.variant = i;
        this.transport = ocrResult;
    }

    @Override
    public final Object get() {
        int i = this.variant;
        Object obj = this.transport;
        // Even variants use "json" and odd variants use "proto". Variants 0 and 1 use
        // TransformerFactory, 2 and 3 use the shared Encoders constants, and 4 and 5 use
        // EncoderFactory.
        switch (i) {
            case 0:
                PayloadEncoding encoding = new PayloadEncoding("json");
                TransformerFactory transformerFactory = new TransformerFactory(3);
                return ((OcrResult) obj).getTransport(encoding, transformerFactory);
            case 1:
                PayloadEncoding encoding2 = new PayloadEncoding("proto");
                TransformerFactory transformerFactory2 = new TransformerFactory(2);
                return ((OcrResult) obj).getTransport(encoding2, transformerFactory2);
            case 2:
                PayloadEncoding encoding3 = new PayloadEncoding("json");
                Encoders encoders = Encoders.JSON;
                return ((OcrResult) obj).getTransport(encoding3, encoders);
            case 3:
                PayloadEncoding encoding4 = new PayloadEncoding("proto");
                Encoders encoders2 = Encoders.PROTO;
                return ((OcrResult) obj).getTransport(encoding4, encoders2);
            case 4:
                PayloadEncoding encoding5 = new PayloadEncoding("json");
                EncoderFactory encoderFactory = new EncoderFactory(3);
                return ((OcrResult) obj).getTransport(encoding5, encoderFactory);
            // Every value other than 0 to 4, including negatives, lands here and gets a proto
            // transport.
            default:
                PayloadEncoding encoding6 = new PayloadEncoding("proto");
                EncoderFactory encoderFactory2 = new EncoderFactory(2);
                return ((OcrResult) obj).getTransport(encoding6, encoderFactory2);
        }
    }
}
