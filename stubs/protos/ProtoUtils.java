// Stand-in: the firebase-encoders helpers of support.ProtoUtils under another shrunk name.
package protos;

public class ProtoUtils extends support.ProtoUtils {
}
