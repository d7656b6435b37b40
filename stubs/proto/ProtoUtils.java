// Stand-in: the firebase-encoders helpers of support.ProtoUtils under another shrunk name.
package proto;

public class ProtoUtils extends support.ProtoUtils {
}
