// Stand-in: the firebase-encoders helpers of support.ProtoUtils under another shrunk name.
package textutil;

public class ProtoUtils extends support.ProtoUtils {
}
