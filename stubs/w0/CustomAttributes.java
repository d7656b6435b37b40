// Stand-in for a constraintlayout internal that CameraHolder's library roles use; no job runs them.
package w0;

public final class CustomAttributes {
    public static void parse(android.content.Context context, org.xmlpull.v1.XmlPullParser parser, java.util.HashMap attributes) {
    }
}
