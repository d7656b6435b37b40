// Stand-in: the firebase-encoders @Protobuf annotation type under another shrunk name.
package app.ui;

@interface Message {
}
