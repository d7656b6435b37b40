// Stand-in for firebase-encoders' ObjectEncoder.
package encoder;

public interface Consumer {
    void accept(Object value, Object context);
}
