// Stand-in for firebase-encoders' ObjectEncoder under another shrunk name.
package encoding;

public interface Consumer extends encoder.Consumer {
}
