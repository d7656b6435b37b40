// Stand-in for CameraX's ProcessCameraProvider. The camera is a device, so this one binds a
// "file camera": it sees, in turn and over again, the pictures of the folder that the system
// property evvavo.camera.dir names, one frame each every 150 ms, until it is unbound or its
// owner is destroyed. It reads the property and the folder at each frame, so what it sees can be
// changed while it runs; its zoom, from 0.5 (a wide lens) to 8, keeps the middle of each picture,
// and below 1 shows the picture smaller in the middle of a frame of the picture's size, filled
// with the colour of its corner, as a wider lens sees more of what lies around it. With no such
// folder, or no picture in it, there is no camera to bind.
// Its lens reports what these properties give, and nothing where they are not set: the focus
// distance of what it sees (evvavo.camera.focus, diopters, in each capture result), its closest
// focus distance (evvavo.camera.minFocus, diopters) and whether its focus distances are
// calibrated (evvavo.camera.calibrated, true or false).
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.impl.CameraMetadataNative;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FrameImage;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ProcessCameraProvider {
    public static final String FOLDER_SETTING = "evvavo.camera.dir";
    public static final String FOCUS_SETTING = "evvavo.camera.focus";
    public static final String MIN_FOCUS_SETTING = "evvavo.camera.minFocus";
    public static final String CALIBRATED_SETTING = "evvavo.camera.calibrated";
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();
    private final ArrayList<FileCamera> bound = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new ListenableFuture<ProcessCameraProvider>() {
            @Override
            public void addListener(Runnable listener, Executor executor) {
                executor.execute(listener);
            }

            @Override
            public boolean cancel(boolean interrupt) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public ProcessCameraProvider get() {
                return INSTANCE;
            }

            @Override
            public ProcessCameraProvider get(long timeout, TimeUnit unit) {
                return INSTANCE;
            }
        };
    }

    /** The pictures of the camera's folder, by name; none when no folder is set. */
    static File[] pictures() {
        String folder = System.getProperty(FOLDER_SETTING);
        File[] pictures = folder == null ? null : new File(folder).listFiles((dir, name) -> name.matches("(?i).*\\.(png|jpe?g|webp)"));
        if (pictures == null) {
            return new File[0];
        }
        Arrays.sort(pictures);
        return pictures;
    }

    static Float setting(String name) {
        String value = System.getProperty(name);
        return value == null ? null : Float.valueOf(value);
    }

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        if (pictures().length == 0) {
            throw new IllegalStateException("No camera to bind");
        }
        FileCamera camera = new FileCamera(useCases);
        bound.add(camera);
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                camera.stop();
                bound.remove(camera);
            }
        });
        return camera;
    }

    public void unbindAll() {
        for (FileCamera camera : bound) {
            camera.stop();
        }
        bound.clear();
    }

    private static final class FileCamera implements Camera, CameraControl, CameraInfo {
        private final UseCase[] useCases;
        private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();
        private final AtomicBoolean analyzing = new AtomicBoolean();
        private int next;
        boolean torch;
        volatile float zoom = 1f;

        FileCamera(UseCase[] useCases) {
            this.useCases = useCases;
            clock.scheduleWithFixedDelay(this::frame, 0, 150, TimeUnit.MILLISECONDS);
        }

        void stop() {
            clock.shutdownNow();
        }

        private void frame() {
            File[] pictures = pictures();
            Bitmap seen = pictures.length == 0 ? null : BitmapFactory.decodeFile(pictures[next++ % pictures.length].getPath());
            if (seen == null) {
                return;
            }
            // The zoom keeps the middle of what the lens sees; below 1 the lens sees more around it.
            float zoom = this.zoom;
            Bitmap picture;
            if (zoom < 1f) {
                picture = Bitmap.createBitmap(seen.getWidth(), seen.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas frame = new Canvas(picture);
                frame.drawColor(seen.getPixel(0, 0));
                frame.scale(zoom, zoom, seen.getWidth() / 2f, seen.getHeight() / 2f);
                frame.drawBitmap(seen, 0, 0, null);
            } else {
                int width = Math.round(seen.getWidth() / zoom);
                int height = Math.round(seen.getHeight() / zoom);
                picture = Bitmap.createBitmap(seen, (seen.getWidth() - width) / 2, (seen.getHeight() - height) / 2, width, height);
            }
            Float focus = setting(FOCUS_SETTING);
            for (UseCase useCase : useCases) {
                if (useCase instanceof Preview && ((Preview) useCase).surfaceProvider != null) {
                    ((Preview) useCase).surfaceProvider.show(picture);
                }
                if (useCase instanceof Preview && ((Preview) useCase).sessionCaptureCallback != null && focus != null) {
                    ((Preview) useCase).sessionCaptureCallback.onCaptureCompleted(null, null, capture(focus));
                }
                if (useCase instanceof ImageAnalysis && analyzing.compareAndSet(false, true)) {
                    ImageAnalysis analysis = (ImageAnalysis) useCase;
                    ImageAnalysis.Analyzer analyzer = analysis.analyzer;
                    if (analyzer == null) {
                        analyzing.set(false);
                    } else {
                        analysis.executor.execute(() -> analyzer.analyze(new Frame(picture)));
                    }
                }
            }
        }

        /** A capture's result: the lens focus distance. */
        private TotalCaptureResult capture(float focus) {
            TotalCaptureResult result = new TotalCaptureResult(new CameraMetadataNative(), 0);
            try {
                Field values = CaptureResult.class.getDeclaredField("mResults");
                values.setAccessible(true);
                ((CameraMetadataNative) values.get(result)).set(CaptureResult.LENS_FOCUS_DISTANCE, focus);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <T> T getCameraCharacteristic(CameraCharacteristics.Key<T> key) {
            if (key.equals(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE)) {
                return (T) setting(MIN_FOCUS_SETTING);
            }
            String calibrated = System.getProperty(CALIBRATED_SETTING);
            if (key.equals(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION) && calibrated != null) {
                return (T) Integer.valueOf(Boolean.parseBoolean(calibrated)
                        ? CameraMetadata.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_CALIBRATED
                        : CameraMetadata.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_UNCALIBRATED);
            }
            return null;
        }

        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public CameraInfo getCameraInfo() {
            return this;
        }

        @Override
        public void enableTorch(boolean torch) {
            this.torch = torch;
        }

        @Override
        public void setZoomRatio(float ratio) {
            zoom = ratio;
        }

        @Override
        public boolean hasFlashUnit() {
            return true;
        }

        @Override
        public float getMaxZoomRatio() {
            return 8f;
        }

        @Override
        public float getMinZoomRatio() {
            return 0.5f;
        }

        /** A frame: its picture, and its luma as plane 0. Closing it lets the next one in. */
        private final class Frame implements ImageProxy, ImageInfo, ImageProxy.PlaneProxy {
            private final Bitmap picture;

            Frame(Bitmap picture) {
                this.picture = picture;
            }

            @Override
            public FrameImage getImage() {
                return new FrameImage(picture, System.nanoTime());
            }

            @Override
            public ImageInfo getImageInfo() {
                return this;
            }

            @Override
            public int getRotationDegrees() {
                return 0;
            }

            @Override
            public ImageProxy.PlaneProxy[] getPlanes() {
                return new ImageProxy.PlaneProxy[]{this};
            }

            @Override
            public ByteBuffer getBuffer() {
                int[] pixels = new int[picture.getWidth() * picture.getHeight()];
                picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
                ByteBuffer luma = ByteBuffer.allocate(pixels.length);
                for (int pixel : pixels) {
                    luma.put((byte) ((Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000));
                }
                luma.rewind();
                return luma;
            }

            @Override
            public int getPixelStride() {
                return 1;
            }

            @Override
            public int getRowStride() {
                return picture.getWidth();
            }

            @Override
            public int getWidth() {
                return picture.getWidth();
            }

            @Override
            public int getHeight() {
                return picture.getHeight();
            }

            @Override
            public Bitmap toBitmap() {
                return picture;
            }

            @Override
            public void close() {
                analyzing.set(false);
            }
        }
    }
}
