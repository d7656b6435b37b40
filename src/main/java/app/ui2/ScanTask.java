/*
 * Runs one of five scan-screen jobs on the activity's handler, chosen by kind. Kind 0 pauses the
 * viewfinder, 1 reports an empty page read, 2 restores the slot and viewfinder colours, and 3
 * hides the message view. Any other value runs one automatic-zoom tick. The zoom tick reposts
 * itself as kind 4 every 500 ms with timerLock as its token, so the handler can drop it by that
 * token.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;

import java.util.Iterator;

import app.ui.ViewBuildersKt;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import ma.evvavo.R;
import ma.evvavo.ScanActivity;

public final class ScanTask implements Runnable {
    public final int kind;
    public final ScanActivity activity;

    public ScanTask(ScanActivity scanActivity, int kind) {
        this.kind = kind;
        activity = scanActivity;
    }

    @Override
    public final void run() {
        Object doublePair;
        Pair pair;
        Float focusReading;
        int i = 0;
        switch (kind) {
            case 0:
                // Pausing happens only from VISEUR on a live activity. idle is set first so frames
                // still in flight are ignored. Then the camera is released, the torch is turned
                // off and the screen is allowed to sleep.
                if (!activity.isDestroyed() && activity.mode == ReadState.VISEUR) {
                    activity.idle = true;
                    activity.releaseCamera();
                    // camera may be null here; in that case only torchOn is cleared.
                    if (activity.torchOn) {
                        activity.torchOn = false;
                        Camera lifecycleCamera = activity.camera;
                        if (lifecycleCamera != null) {
                            CameraControl cameraControl = lifecycleCamera.getCameraControl();
                            if (cameraControl != null) {
                                cameraControl.enableTorch(false);
                            }
                        }
                    }
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    activity.setMode(ReadState.PAUSE);
                    return;
                }
                return;
            case 1:
                ScanActivity.showMessage(activity, "Aucune ligne lue sur cette page", 6);
                ReadState readState = activity.mode;
                ReadState readState2 = ReadState.VISEUR;
                // setMode is called only while the mode is still VISEUR and the activity is alive,
                // so a message that arrives after a mode change leaves that mode in place.
                if (readState == readState2 && !activity.isDestroyed()) {
                    activity.setMode(readState2);
                }
                return;
            case 2:
                View view = activity.fenteView;
                if (view != null) {
                    view.setBackgroundColor(activity.getColor(R.color.fente));
                    ViewfinderView viewfinderView = activity.viewfinder;
                    if (viewfinderView == null) {
                        // Kotlin's throwUninitializedPropertyAccessException always throws, so the
                        // throw null after it is never reached.
                        Intrinsics.throwUninitializedPropertyAccessException("coins");
                        throw null;
                    }
                    Context context = viewfinderView.getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                    int color = context.getColor(R.color.viseur);
                    Paint paint = viewfinderView.paint;
                    // invalidate is called only when the colour actually changes, so there is no
                    // redraw otherwise.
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
            default:
                if (!activity.isDestroyed()) {
                    // Automatic zoom: a new level is applied once it has been proposed twice in a row.
                    if (Intrinsics.areEqual(activity.zoomMode, "Auto") && activity.mode == ReadState.VISEUR && !activity.idle && (focusReading = activity.focusDistance) != null) {
                        float focus = focusReading.floatValue();
                        // A tick less than 1500 ms after lastAdjustTime leaves the zoom and the
                        // pending count untouched.
                        if (SystemClock.elapsedRealtime() - activity.lastAdjustTime >= 1500) {
                            // Both presets are looked up by label on each tick. A missing label
                            // leaves its zoom null, which turns off the branch that uses it below.
                            Iterator nearIt = ((Iterable) activity.zoomPresets).iterator();
                            while (true) {
                                if (!nearIt.hasNext()) {
                                    pair = null;
                                    break;
                                } else {
                                    pair = (Pair) nearIt.next();
                                    if (Intrinsics.areEqual(pair.getFirst(), "Près")) {
                                        break;
                                    }
                                }
                            }
                            Pair nearPreset = pair;
                            Float nearZoom = nearPreset != null ? (Float) nearPreset.getSecond() : null;
                            Iterator doubleIt = ((Iterable) activity.zoomPresets).iterator();
                            while (true) {
                                if (!doubleIt.hasNext()) {
                                    doublePair = null;
                                    break;
                                }
                                doublePair = doubleIt.next();
                                if (Intrinsics.areEqual(((Pair) doublePair).getFirst(), "2×")) {
                                    break;
                                }
                            }
                            Pair doublePreset = (Pair) doublePair;
                            Float doubleZoom = doublePreset != null ? (Float) doublePreset.getSecond() : null;
                            float minFocus = activity.minFocusDistance;
                            // Example: with minFocusDistance 10, tooClose is true from 9.2 upward. A value
                            // of zero or below disables tooClose.
                            boolean tooClose = minFocus > 0.0f && focus >= minFocus * 0.92f;
                            float target = activity.zoomRatio;
                            // Below 0.95 the level returns to 1.0 when focusCalibrated is set and the
                            // value is under 5, or otherwise when the value is under half of
                            // minFocusDistance.
                            if (target < 0.95f) {
                                if (activity.focusCalibrated) {
                                    if (focus < 5.0f) {
                                        i = 1;
                                    }
                                } else if (minFocus > 0.0f && focus < minFocus * 0.5f) {
                                    i = 1;
                                }
                                if (i != 0) {
                                    target = 1.0f;
                                }
                            } else if (!(target > 1.5f)) {
                                if (!tooClose || nearZoom == null) {
                                    if (activity.focusCalibrated && focus > 0.01f && focus < 3.0f && doubleZoom != null) {
                                        target = doubleZoom.floatValue();
                                    }
                                } else {
                                    target = nearZoom.floatValue();
                                }
                            } else if (tooClose || (activity.focusCalibrated && focus > 4.5f)) {
                                target = 1.0f;
                            }
                            // Example: zoomRatio 1.0, Près at 0.6 and a too-close reading give
                            // target 0.6. The first tick sets pendingZoom to 0.6 with count 1. The
                            // next tick with the same target raises the count to 2 and applyZoom
                            // runs. A tick that proposes 1.0 resets the count to 0.
                            if (target == activity.zoomRatio) {
                                activity.stableCount = 0;
                            } else if (target == activity.pendingZoom) {
                                int count = activity.stableCount + 1;
                                activity.stableCount = count;
                                if (count >= 2) {
                                    activity.applyZoom(target);
                                }
                            } else {
                                activity.pendingZoom = target;
                                activity.stableCount = 1;
                            }
                        }
                    }
                    // The tick is reposted whether or not a zoom step ran; only a destroyed
                    // activity skips the repost.
                    activity.handler.postAtTime(new ScanTask(activity, 4), activity.timerLock, SystemClock.uptimeMillis() + 500);
                    return;
                }
                return;
        }
    }
}
