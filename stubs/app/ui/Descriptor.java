// Stand-in: the firebase-encoders @Protobuf value under another shrunk name.
package app.ui;

final class Descriptor {
    Descriptor(int tag) {
    }
}
