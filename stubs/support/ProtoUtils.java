// Stand-in for the field-descriptor builder helpers of ML Kit's shaded firebase-encoders, which
// the app's encoder classes call at class load; no job runs them. Each helper hands its value on.
package support;

public class ProtoUtils {
    protected ProtoUtils() {
    }

    public static Object annotate(Class<?> type, Object value) {
        return value;
    }

    public static Object withType(Class<?> type, Object value) {
        return value;
    }

    public static Object property(Class<?> type, Object value) {
        return value;
    }

    public static Object tagged(Object value, int tag) {
        return value;
    }

    public static Object nextTag(Object value, int tag) {
        return value;
    }

    public static Object withTag(Object value, int tag) {
        return value;
    }

    public static void finish(Object value) {
    }

    public static void build(Object value) {
    }

    public static void register(Object value) {
    }

    public static RuntimeException failure(Object value) {
        return new UnsupportedOperationException(String.valueOf(value));
    }

    public static RuntimeException encodingError(Object value) {
        return failure(value);
    }

    public static RuntimeException asUnchecked(Object value) {
        return failure(value);
    }

    public static RuntimeException unsupported(Object value) {
        return failure(value);
    }
}
