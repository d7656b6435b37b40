package app.ui2;

import android.content.Context;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;

import java.util.Iterator;

import app.ui.ViewBuildersKt;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import ma.evvavo.R;
import ma.evvavo.ScanActivity;

/**
 * Work posted on ScanActivity's handler. kind selects pause, empty page, colour reset, hiding the
 * message, or the auto-zoom loop.
 */
public final class ScanTask implements Runnable {
    public final int kind;
    public final ScanActivity activity;

    public ScanTask(ScanActivity scanActivity, int kind) {
        this.kind = kind;
        activity = scanActivity;
    }

    @Override
    public final void run() {
        Object f;
        Pair pair;
        Float f2;
        int i = 0;
        switch (kind) {
            // Pause after a timeout. Applies only in VISEUR on a live activity: it stops analysis
            // and the camera, turns off the torch and clears FLAG_KEEP_SCREEN_ON.
            case 0:
                ScanActivity scanActivity = activity;
                Object obj = ScanActivity.TIMEOUT_TOKEN;
                if (!scanActivity.isDestroyed() && scanActivity.mode == ReadState.VISEUR) {
                    scanActivity.idle = true;
                    scanActivity.releaseCamera();
                    // torchOn is cleared even when no camera or control is available.
                    if (scanActivity.torchOn) {
                        scanActivity.torchOn = false;
                        Camera lifecycleCamera = scanActivity.camera;
                        if (lifecycleCamera != null) {
                            CameraControl cameraControl = lifecycleCamera.getCameraControl();
                            if (cameraControl != null) {
                                cameraControl.enableTorch(false);
                            }
                        }
                    }
                    scanActivity.getWindow().clearFlags(128);
                    scanActivity.setMode(ReadState.PAUSE);
                    return;
                }
                return;
            case 1:
                ScanActivity scanActivity2 = activity;
                ScanActivity.showMessage(scanActivity2, "Aucune ligne lue sur cette page", 6);
                ReadState readState = scanActivity2.mode;
                ReadState readState2 = ReadState.VISEUR;
                // Setting VISEUR again redraws the viewfinder with the new message.
                if (readState == readState2 && !scanActivity2.isDestroyed()) {
                    scanActivity2.setMode(readState2);
                }
                return;
            case 2:
                ScanActivity scanActivity3 = activity;
                View view = scanActivity3.fenteView;
                if (view != null) {
                    view.setBackgroundColor(scanActivity3.getColor(R.color.fente));
                    ViewfinderView viewfinderView = scanActivity3.viewfinder;
                    if (viewfinderView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("coins");
                        throw null;
                    }
                    Context context = viewfinderView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    int color = context.getColor(R.color.viseur);
                    Paint paint = viewfinderView.paint;
                    // Repaints only when the colour really changes.
                    if (paint.getColor() != color) {
                        paint.setColor(color);
                        viewfinderView.invalidate();
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("fenteVue");
                throw null;
            case 3:
                TextView textView = activity.messageView;
                if (textView != null) {
                    ViewBuildersKt.setVisibleOrGone(textView, false);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("messageVue");
                    throw null;
                }
            // Auto-zoom loop. It reposts itself every 500 ms under timerLock, so removing that
            // token stops it, and it ends once the activity is destroyed.
            default:
                ScanActivity scanActivity4 = activity;
                Object obj2 = ScanActivity.TIMEOUT_TOKEN;
                if (!scanActivity4.isDestroyed()) {
                    // Automatic zoom: a new level is applied once it has been proposed twice in a row.
                    if (Intrinsics.areEqual(scanActivity4.zoomMode, "Auto") && scanActivity4.mode == ReadState.VISEUR && !scanActivity4.idle && (f2 = scanActivity4.resetState) != null) {
                        float floatValue = f2.floatValue();
                        // A zoom change is considered at most once per 1500 ms after
                        // lastAdjustTime.
                        if (SystemClock.elapsedRealtime() - scanActivity4.lastAdjustTime >= 1500) {
                            // Either the "Près" or the "2×" preset may be missing, which leaves
                            // its value null and rules out that target.
                            Iterator it = ((Iterable) scanActivity4.setupCameraControls).iterator();
                            while (true) {
                                if (!it.hasNext()) {
                                    pair = null;
                                    break;
                                } else {
                                    pair = (Pair) it.next();
                                    if (Intrinsics.areEqual(pair.getFirst(), "Près")) {
                                        break;
                                    }
                                }
                            }
                            Pair pair2 = pair;
                            Float f3 = pair2 != null ? (Float) pair2.getSecond() : null;
                            Iterator it2 = ((Iterable) scanActivity4.setupCameraControls).iterator();
                            while (true) {
                                if (!it2.hasNext()) {
                                    f = null;
                                    break;
                                }
                                f = it2.next();
                                if (Intrinsics.areEqual(((Pair) f).getFirst(), "2×")) {
                                    break;
                                }
                            }
                            Pair pair3 = (Pair) f;
                            Float f4 = pair3 != null ? (Float) pair3.getSecond() : null;
                            float f5 = scanActivity4.isOnStatement;
                            // Example: with isOnStatement 10, z is true from 9.2 upward. A value
                            // of zero or below disables z.
                            boolean z = f5 > 0.0f && floatValue >= f5 * 0.92f;
                            float f6 = scanActivity4.convertToBitmap;
                            // Below 0.95 the level returns to 1.0 when exitScreen is set and the
                            // value is under 5, or otherwise when the value is under half of
                            // isOnStatement.
                            if (f6 < 0.95f) {
                                boolean z2 = scanActivity4.exitScreen;
                                float f7 = 1.0f;
                                if (z2) {
                                    if (floatValue < 5.0f) {
                                        i = 1;
                                    }
                                } else if (f5 > 0.0f && floatValue < f5 * 0.5f) {
                                    i = 1;
                                }
                                if (i != 0) {
                                    f6 = f7;
                                }
                            } else if (!(f6 > 1.5f)) {
                                if (!z || f3 == null) {
                                    boolean z3 = scanActivity4.exitScreen;
                                    if (z3 && floatValue > 0.01f && floatValue < 3.0f && f4 != null) {
                                        f6 = f4.floatValue();
                                    }
                                } else {
                                    f6 = f3.floatValue();
                                }
                            } else if (z || (scanActivity4.exitScreen && floatValue > 4.5f)) {
                                f6 = 1.0f;
                            }
                            // Proposing the current level resets the count but keeps pendingZoom.
                            // With current 1.0, the sequence 2, 1, 2 leaves the count at 1, so a
                            // further 2 is needed.
                            if (f6 == scanActivity4.convertToBitmap) {
                                scanActivity4.stableCount = 0;
                            } else if (f6 == scanActivity4.pendingZoom) {
                                int i2 = scanActivity4.stableCount + 1;
                                scanActivity4.stableCount = i2;
                                if (i2 >= 2) {
                                    scanActivity4.applyZoom(f6);
                                }
                            } else {
                                scanActivity4.pendingZoom = f6;
                                scanActivity4.stableCount = 1;
                            }
                        }
                    }
                    scanActivity4.handler.postAtTime(new ScanTask(scanActivity4, 4), scanActivity4.timerLock, SystemClock.uptimeMillis() + 500);
                    return;
                }
                return;
        }
    }
}
