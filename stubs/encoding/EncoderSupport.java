// Stand-in: the firebase-encoders helpers of support.ProtoUtils under another shrunk name.
package encoding;

public class EncoderSupport extends support.ProtoUtils {
}
