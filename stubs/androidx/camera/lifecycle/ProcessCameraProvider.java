// Stand-in for CameraX's ProcessCameraProvider. The camera is a device, so this one binds a
// "file camera": it sees, in turn and over again, the pictures of the folder that the system
// property evvavo.camera.dir names, one frame each every 150 ms, until it is unbound or its
// owner is destroyed. With no such folder, or no picture in it, there is no camera to bind.
package androidx.camera.lifecycle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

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

    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        String folder = System.getProperty(FOLDER_SETTING);
        File[] pictures = folder == null ? null : new File(folder).listFiles((dir, name) -> name.matches("(?i).*\\.(png|jpe?g|webp)"));
        if (pictures == null || pictures.length == 0) {
            throw new IllegalStateException("No camera to bind");
        }
        Arrays.sort(pictures);
        FileCamera camera = new FileCamera(pictures, useCases);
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
        private final File[] pictures;
        private final UseCase[] useCases;
        private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor();
        private final AtomicBoolean analyzing = new AtomicBoolean();
        private int next;
        boolean torch;
        float zoom = 1f;

        FileCamera(File[] pictures, UseCase[] useCases) {
            this.pictures = pictures;
            this.useCases = useCases;
            clock.scheduleWithFixedDelay(this::frame, 0, 150, TimeUnit.MILLISECONDS);
        }

        void stop() {
            clock.shutdownNow();
        }

        private void frame() {
            Bitmap picture = BitmapFactory.decodeFile(pictures[next++ % pictures.length].getPath());
            if (picture == null) {
                return;
            }
            for (UseCase useCase : useCases) {
                if (useCase instanceof Preview && ((Preview) useCase).surfaceProvider != null) {
                    ((Preview) useCase).surfaceProvider.show(picture);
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
