// Stand-in for firebase-encoders' @Protobuf annotation type.
package app.ui;

public @interface DescriptorTarget {
}
