/*
 * Lists the two capture formats, PDF and PHOTO.
 */
package app.ui2;

public enum CaptureMode {
    PDF,
    PHOTO
}
