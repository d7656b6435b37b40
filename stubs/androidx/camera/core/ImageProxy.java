// Stand-in for CameraX's ImageProxy: one camera frame handed to an analyzer.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.media.Image;

import java.nio.ByteBuffer;

public interface ImageProxy extends AutoCloseable {
    Image getImage();

    ImageInfo getImageInfo();

    PlaneProxy[] getPlanes();

    int getWidth();

    int getHeight();

    Bitmap toBitmap();

    @Override
    void close();

    interface PlaneProxy {
        ByteBuffer getBuffer();

        int getPixelStride();

        int getRowStride();
    }
}
