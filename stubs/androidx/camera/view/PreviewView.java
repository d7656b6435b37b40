// Stand-in for CameraX's PreviewView: shows the frames of the camera it is given to.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.Preview;

public class PreviewView extends FrameLayout {
    private final ImageView frame;
    private final Handler main = new Handler(Looper.getMainLooper());

    public PreviewView(Context context) {
        super(context);
        frame = new ImageView(context);
        frame.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(frame, new LayoutParams(-1, -1));
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        // Shows bitmaps in an ImageView; real CameraX answers SurfaceRequests with a Surface.
        return bitmap -> main.post(() -> frame.setImageBitmap(bitmap));
    }
}
