// Stand-in for ML Kit's InputImage: the picture handed to the text recognizer, upright.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.Image;

import androidx.camera.core.FrameImage;

public final class InputImage {
    public final Bitmap bitmap;

    private InputImage(Bitmap bitmap, int rotationDegrees) {
        if (rotationDegrees == 0) {
            this.bitmap = bitmap;
        } else {
            Matrix turn = new Matrix();
            turn.postRotate(rotationDegrees);
            this.bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true);
        }
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return new InputImage(bitmap, rotationDegrees);
    }

    /** A camera frame: the camera stand-in's frames carry their picture. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        if (!(image instanceof FrameImage)) {
            throw new IllegalArgumentException("Only camera frames can be read");
        }
        return new InputImage(((FrameImage) image).bitmap, rotationDegrees);
    }
}
