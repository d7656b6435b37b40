// Part of the CameraX stand-in (not a CameraX class): the media Image of one frame of the file
// camera, carrying its picture so that the ML Kit stand-in can read it.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.media.Image;

public final class FrameImage extends Image {
    public final Bitmap bitmap;
    private final long timestamp;

    public FrameImage(Bitmap bitmap, long timestamp) {
        this.bitmap = bitmap;
        this.timestamp = timestamp;
    }

    @Override
    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int getTransform() {
        return 0;
    }

    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public Plane[] getPlanes() {
        return new Plane[0];
    }

    @Override
    public void close() {
    }
}
