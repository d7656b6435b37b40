/*
 * Runs one deferred action picked by an integer kind, casting a target and an argument to the
 * types that kind expects, so a mismatched pair fails with ClassCastException only when run()
 * executes. One group of kinds wires camera surfaces. It creates input SurfaceTextures on a
 * processor's GL renderer, registers output surfaces, hands surface requests to preview views and
 * providers, and releases or waits on surfaces. Another group updates camera control and use-case
 * state or forwards data to observers, listeners and Kotlin function callbacks. The rest drive the
 * scan screen: binding the camera, importing captured photos, showing an unreadable frame and
 * widening a link's touch area.
 */
package app.evvavo.task;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Trace;
import android.util.Size;
import android.view.Surface;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.camera.camera2.interop.Camera2Interop;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;


import kotlin.jvm.functions.Function1;

import camera.OutputEvent;
import camera.ResourceHandle;
import camera.StateHolder;
import camera.SurfaceProvider;
import camera.SurfaceRequest;

import camera2.CameraControl;
import camera2.CameraImpl;
import camera2.CaptureResultHandler;
import camera2.SessionCallback;
import camera2.CaptureResultListener;
import camera2.RepeatingSurface;
import camera2.SessionUpdateResolver;


import common.FutureAdapter;
import common.Logger;

import concurrent.Completer;

import app.ui2.DateFormats;

import dual.DualGlRenderer;
import dual.DualInputSurfaceListener;
import dual.DualSurfaceProcessor;

import executors.CameraExecutor;
import executors.DirectExecutors;

import function.Consumer;

import futures.Futures;

import gl.GlUtils;

import holder.ViewReference;

import impl.CaptureCallback;
import impl.DeferrableSurface;
import impl.Observer;
import impl.SessionError;
import impl.SessionErrorListener;
import impl.UseCaseState;


import listeners.OutputCloseListener;

import app.importer.ImportResult;
import app.ui.ViewBuildersKt;
import app.ui2.BackgroundTask;
import app.ui2.CaptureMode;
import app.ui2.Ledger;
import app.ui2.OrphelinsSummary;
import app.ui2.PharmacieStore;
import app.ui2.ReadState;
import app.ui2.ReleveSource;
import app.ui2.ScanCameraCallback;
import app.ui2.StatusKind;
import app.ui2.VibrationHelper;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Ref;
import ma.evvavo.JourneeActivity;
import ma.evvavo.MainActivity;
import ma.evvavo.R;
import ma.evvavo.ScanActivity;



import processing.GlRenderer;
import processing.InputSurfaceListener;
import processing.SurfaceOutput;
import processing.SurfaceProcessor;



import serial.SerialExecutor;

import view.CallbackRegistry;
import view.CameraPreviewView;
import view.SurfaceCloseListener;
import view.TextureViewImplementation;

/**
 * Runs one of several small tasks on a target object, selected by {@code kind}.
 */
public final class ScanTaskRunnable implements Runnable {
    /**
     * Selects the switch branch in run(), and with it how target and argument are cast.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * Only stores the fields; nothing is checked until run().
     */
    public ScanTaskRunnable(final Object target, final int kind, final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ((TypefaceCallback) this.target).onTypefaceRetrieved((Typeface) this.argument);
                break;
            }
            case 1: {
                final SerialExecutor executor = (SerialExecutor) this.target;
                final Runnable runnable = (Runnable) this.argument;
                try {
                    // The finally block starts the executor's next task even when this one throws,
                    // so one failing task does not stall the queue; the exception still propagates
                    // to the caller.
                    runnable.run();
                    return;
                }
                finally {
                    executor.scheduleNext();
                }
            }
            case 2: {
                final SurfaceProcessor processor = (SurfaceProcessor) this.target;
                final SurfaceOutput output = (SurfaceOutput) this.argument;
                // The output's close listener is made with this processor, so the processor can
                // learn when that output surface is closed.
                final Surface surface = output.getSurface(processor.executor, new OutputCloseListener(processor, 1, output));
                // The surface is registered with the renderer first and then stored under its
                // output in the processor's map.
                processor.renderer.registerOutputSurface(surface);
                processor.outputSurfaces.put(output, surface);
                break;
            }
            case 3: {
                final SurfaceProcessor processor = (SurfaceProcessor) this.target;
                final SurfaceRequest request = (SurfaceRequest) this.argument;
                // The count is raised before the GL checks, so it has already grown if either
                // check throws.
                ++processor.inputSurfaceCount;
                final GlRenderer renderer = processor.renderer;
                // The renderer must be initialized and this task must run on its GL thread before
                // a SurfaceTexture is bound to the renderer's texture name.
                GlUtils.checkInitialized(renderer.initialized, true);
                GlUtils.checkGlThread(renderer.glThread);
                final int textureName = renderer.textureName;
                final SurfaceTexture surfaceTexture = new SurfaceTexture(textureName);
                final Size resolution = request.resolution;
                // The producer's default buffer size is set to the requested resolution before the
                // Surface is handed out.
                surfaceTexture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
                final Surface surface = new Surface(surfaceTexture);
                final CameraExecutor executor = processor.executor;
                request.setTransformationListener(executor, new androidx.camera.lifecycle.c_2(processor, 2, request));
                // The request receives the Surface together with a listener that holds the texture
                // and Surface, and that listener runs on the processor's executor.
                request.provideSurface(surface, executor, new InputSurfaceListener(processor, request, surfaceTexture, surface));
                // Frame callbacks are delivered to the processor on its handler, attached only
                // after the surface has been provided.
                surfaceTexture.setOnFrameAvailableListener(processor, processor.handler);
                break;
            }
            case 4: {
                final SurfaceOutput output = (SurfaceOutput) this.target;
                ((Consumer) ((AtomicReference) this.argument).get()).accept(new OutputEvent(output));
                break;
            }
            case 5: {
                final DualSurfaceProcessor processor = (DualSurfaceProcessor) this.target;
                final SurfaceRequest request = (SurfaceRequest) this.argument;
                ++processor.inputSurfaceCount;
                final DualGlRenderer renderer = processor.renderer;
                final boolean primary = request.primary;
                final Size resolution = request.resolution;
                GlUtils.checkInitialized(renderer.initialized, true);
                GlUtils.checkGlThread(renderer.glThread);
                int textureName;
                // A primary request binds the renderer's primary texture name and any other
                // request binds the secondary one.
                if (primary) {
                    textureName = renderer.primaryTextureName;
                }
                else {
                    textureName = renderer.secondaryTextureName;
                }
                final SurfaceTexture surfaceTexture = new SurfaceTexture(textureName);
                surfaceTexture.setDefaultBufferSize(resolution.getWidth(), resolution.getHeight());
                final Surface surface = new Surface(surfaceTexture);
                final CameraExecutor executor = processor.executor;
                request.provideSurface(surface, executor, new DualInputSurfaceListener(processor, surfaceTexture, surface));
                // Only the secondary texture gets the frame-available listener; the primary
                // texture is only stored on the processor.
                if (primary) {
                    processor.primaryTexture = surfaceTexture;
                    break;
                }
                processor.secondaryTexture = surfaceTexture;
                surfaceTexture.setOnFrameAvailableListener(processor, processor.handler);
                break;
            }
            case 6: {
                final DualSurfaceProcessor processor = (DualSurfaceProcessor) this.target;
                final SurfaceOutput output = (SurfaceOutput) this.argument;
                final Surface surface = output.getSurface(processor.executor, new OutputCloseListener(processor, 2, output));
                processor.renderer.registerOutputSurface(surface);
                processor.outputSurfaces.put(output, surface);
                break;
            }
            case 7:
                final ViewReference reference = (ViewReference) this.target;
                ((CameraPreviewView) reference.owner).implementation.onSurfaceRequested((SurfaceRequest) this.argument);
                break;
            case 8: {
                final TextureViewImplementation implementation = (TextureViewImplementation) this.target;
                final SurfaceRequest request = (SurfaceRequest) this.argument;
                final SurfaceRequest current = implementation.surfaceRequest;
                // Cleared only when the finished request is the very instance held, compared by
                // identity, so an older request closing does not wipe a newer one.
                if (current != null && current == request) {
                    implementation.surfaceRequest = null;
                    implementation.previewSurface = null;
                }
                final SurfaceCloseListener listener = implementation.closeListener;
                // The close listener fires at most once per assignment, because it is nulled right
                // after the call.
                if (listener != null) {
                    listener.onClosed();
                    implementation.closeListener = null;
                    break;
                }
                break;
            }
            case 9: {
                final CameraControl control = (CameraControl) this.target;
                final Completer completer = (Completer) this.argument;
                // updateSessionConfig returns an id, and the resolver's future uses that id to
                // complete the completer through a direct executor.
                final long sessionId = control.updateSessionConfig();
                Futures.propagate(true, FutureAdapter.getFuture(new SessionUpdateResolver(control, sessionId)), completer, DirectExecutors.direct());
                break;
            }
            case 10: {
                final CameraControl control = (CameraControl) this.target;
                final CaptureCallback callback = (CaptureCallback) this.argument;
                final CallbackRegistry registry = control.callbackRegistry;
                // The callback is dropped from both the callback collection and the executor map,
                // so neither keeps a stale entry.
                registry.callbacks.remove(callback);
                registry.executors.remove(callback);
                break;
            }
            case 11: {
                final CaptureResultListener listener = (CaptureResultListener) this.target;
                final TotalCaptureResult result = (TotalCaptureResult) this.argument;
                final HashSet<CaptureResultHandler> set = new HashSet<CaptureResultHandler>();
                final HashSet<CaptureResultHandler> handlers = (HashSet<CaptureResultHandler>) listener.handlers;
                // Each handler that returns true for this result is collected. The removal happens
                // after the loop because removing from the HashSet while iterating it would throw
                // ConcurrentModificationException.
                for (final CaptureResultHandler value : handlers) {
                    if (value.onCaptureResult(result)) {
                        set.add(value);
                    }
                }
                if (!set.isEmpty()) {
                    handlers.removeAll(set);
                    break;
                }
                break;
            }
            case 12: {
                ((Surface)this.target).release();
                ((SurfaceTexture)this.argument).release();
                break;
            }
            case 13: {
                final CameraImpl camera = (CameraImpl) this.target;
                final Completer completer = (Completer) this.argument;
                final RepeatingSurface repeating = camera.meteringRepeating;
                // With no metering surface the answer is false; otherwise the answer is whether
                // its use case is attached in the tracker.
                if (repeating == null) {
                    completer.set(Boolean.FALSE);
                    break;
                }
                final String id = CameraImpl.idOf(repeating);
                completer.set(camera.useCaseTracker.isUseCaseAttached(id));
                break;
            }
            case 14: {
                final CameraImpl camera = (CameraImpl) this.target;
                final String s = (String) this.argument;
                camera.log("Use case " + s + " INACTIVE", null);
                final LinkedHashMap states = camera.useCaseTracker.useCaseStates;
                if (states.containsKey(s)) {
                    final UseCaseState state = (UseCaseState) states.get(s);
                    state.active = false;
                    // An inactive use case keeps its entry while still attached; when it is
                    // neither active nor attached the entry is removed. The capture session is
                    // updated in either case, even for an unknown id.
                    if (!state.attached) {
                        states.remove(s);
                    }
                }
                camera.updateCaptureSession();
                break;
            }
            case 15: {
                ((SessionErrorListener)this.target).onError((SessionError)this.argument);
                break;
            }
            case 16: {
                final androidx.activity.o_2 owner = (androidx.activity.o_2) this.target;
                ((Observer)this.argument).onNewData(owner);
                break;
            }
            case 17: {
                ((ResourceHandle)this.target).release();
                // The first handle is always released; the second is optional and skipped when
                // null.
                final ResourceHandle other = (ResourceHandle) this.argument;
                if (other != null) {
                    other.release();
                    break;
                }
                break;
            }
            case 18: {
                final StateHolder holder = (StateHolder) this.target;
                ((Observer)this.argument).onNewData(holder);
                break;
            }
            case 19: {
                ((SurfaceProvider)this.target).onSurfaceRequested((SurfaceRequest)this.argument);
                break;
            }
            case 20: {
                ((Function1) this.target).invoke(((Ref.ObjectRef) this.argument).element);
                break;
            }
            case 21: {
                ((Function1) this.target).invoke((Ledger) this.argument);
                break;
            }
            case 22: {
                ((Function1) this.target).invoke((Bitmap) this.argument);
                break;
            }
            case 23: {
                final Ref.ObjectRef ref = (Ref.ObjectRef) this.target;
                final JourneeActivity journeeActivity = (JourneeActivity)this.argument;
                final TextView textView = (TextView) ref.element;
                // A null TextView in the ref makes this a no-op.
                if (textView != null) {
                    // With animators enabled the text fades in and shrinks from 1.15 to normal
                    // size over 180 ms, then runs the end action; with animators disabled only the
                    // short vibration is played.
                    if (ValueAnimator.areAnimatorsEnabled()) {
                        textView.setAlpha(0.0f);
                        textView.setScaleX(1.15f);
                        textView.setScaleY(1.15f);
                        textView.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(180L).setInterpolator(new DecelerateInterpolator(1.5f)).withLayer().withEndAction(new BackgroundTask(2, journeeActivity)).start();
                        break;
                    }
                    VibrationHelper.vibrate(journeeActivity, VibrationHelper.SHORT_PULSE);
                    break;
                }
                break;
            }
            case 24: {
                ((Function1) this.target).invoke((ArrayList) this.argument);
                break;
            }
            case 25: {
                final ListenableFuture<ProcessCameraProvider> providerFuture = (ListenableFuture<ProcessCameraProvider>) this.target;
                final ScanActivity activity = (ScanActivity) this.argument;
                try {
                    // Exceptions from get() or binding end in the catch, which marks the camera
                    // unavailable.
                    final ProcessCameraProvider provider = providerFuture.get();
                    final Preview.Builder previewBuilder = new Preview.Builder();
                    // The Camera2 session callback is attached in its own guarded block, so a
                    // failure there is ignored and the preview is still built and bound.
                    try {
                        final SessionCallback sessionCallback = new SessionCallback(3, activity);
                        new Camera2Interop.Extender<>(previewBuilder).setSessionCaptureCallback(sessionCallback);
                    } catch (Throwable ignored) {
                    }
                    final Preview preview = previewBuilder.build();
                    preview.setSurfaceProvider(activity.apercu.getSurfaceProvider());
                    // KEEP_ONLY_LATEST discards frames that arrive while the analyzer is still
                    // busy, so analysis always works on the newest frame.
                    final ImageAnalysis analysis = new ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
                    analysis.setAnalyzer(activity.analysisExecutor, new ScanCameraCallback(activity));
                    // Unbinding everything first releases use cases bound earlier before the
                    // preview and analysis are bound to the back camera for the activity's
                    // lifecycle.
                    provider.unbindAll();
                    activity.camera = provider.bindToLifecycle(activity, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
                    // cameraReady is set before the state refresh, and the viewfinder starts only
                    // when the screen is already in VISEUR mode.
                    activity.cameraReady = true;
                    activity.refreshCameraState();
                    if (activity.mode == ReadState.VISEUR) {
                        activity.startViewfinder();
                    }
                } catch (Exception e) {
                    activity.cameraReady = false;
                    activity.phraseVue.setText("Appareil photo indisponible");
                }
                break;
            }
            case 26: {
                final ScanActivity activity = (ScanActivity) this.target;
                final ArrayList photos = (ArrayList) this.argument;
                // Nothing happens once the activity is destroyed or when no current source is set.
                if (!activity.isDestroyed()) {
                    final Ledger store = PharmacieStore.currentSource;
                    if (store != null) {
                        final LocalDate date = LocalDate.now();
                        final String title = "Photo du " + DateFormats.formatDayMonth(date.toString());
                        final LocalDateTime time = LocalDateTime.now();
                        // The title is built from today's date. lastImportId is passed in and then
                        // replaced by the new record's id when one is returned, and the store is
                        // flushed after the import.
                        final ImportResult result = store.importStatement(title, photos, time, activity.lastImportId, CaptureMode.PHOTO);
                        final OrphelinsSummary summary = result.report;
                        final int added = result.added;
                        final ReleveSource record = result.source;
                        if (record != null) {
                            activity.lastImportId = record.id;
                        }
                        PharmacieStore.flush();
                        activity.addedLines += added;
                        // A non-empty orphan list stores a VERSE status with the orphan label, and
                        // requireNonNull makes a null label throw here.
                        if (((List) summary.orphelins).size() > 0) {
                            final StatusKind status = StatusKind.VERSE;
                            final String statusText = summary.orphelinsLabel();
                            Objects.requireNonNull(statusText);
                            MainActivity.dateState = new Pair(status, statusText);
                        }
                        VibrationHelper.vibrate(activity, VibrationHelper.SHORT_PULSE);
                        activity.refreshCounter();
                        // The count picks the wording: 0 gives the "Aucune" text, 1 the singular
                        // and anything larger the number with the plural. The skipped text follows
                        // the same rule but is null when nothing was skipped.
                        final String addedText = added != 0 ? added != 1 ? added + " lignes ajout\u00e9es" : "1 ligne ajout\u00e9e"
                                : "Aucune ligne ajout\u00e9e";
                        final int skipped = result.duplicates;
                        final String skippedText = skipped != 0
                                ? skipped != 1 ? skipped + " lignes d\u00e9j\u00e0 pr\u00e9sentes, ignor\u00e9es"
                                : "1 ligne d\u00e9j\u00e0 pr\u00e9sente, ignor\u00e9e" : null;
                        final String summaryText = summary.orphelinsLabel();
                        final Object updatedDays = summary.journees;
                        final int size = ((List) updatedDays).size();
                        // listOfNotNull drops absent parts and the rest are joined with " · " with
                        // no limit. For example, 3 added, 1 skipped and 2 days updated give "3
                        // lignes ajoutées · 1 ligne déjà présente, ignorée", the summary label,
                        // then "2 journées mises à jour". The colour depends on whether any line
                        // was added, and 4000 is passed as the duration.
                        activity.showBanner(CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{addedText, skippedText, summaryText,
                                size != 0
                                ? size != 1 ? ((List) updatedDays).size() + " journ\u00e9es mises \u00e0 jour"
                                : "1 journ\u00e9e mise \u00e0 jour" : null}), " \u00b7 ", "", "", -1, "...", null),
                                added > 0 ? R.color.etat_verse_comptoir : R.color.etat_alerte_comptoir, 4000L);
                        // After the banner the thumbnail is hidden, the mode returns to VISEUR and
                        // capture restarts.
                        activity.hideThumbnail();
                        activity.setMode(ReadState.VISEUR);
                        activity.restartCapture();
                    }
                }
                break;
            }
            case 27: {
                final ScanActivity activity = (ScanActivity) this.target;
                final Bitmap frame = (Bitmap) this.argument;
                // The frame is accepted only in VISEUR mode, so a frame that arrives after the
                // mode changed is dropped.
                if (!activity.isDestroyed() && activity.mode == ReadState.VISEUR) {
                    // The frame is kept on the activity, capture stops, a long vibration plays,
                    // and the frame is shown with cleared text before the switch to ILLISIBLE.
                    activity.unreadableFrame = frame;
                    activity.stopCapture();
                    VibrationHelper.vibrate(activity, VibrationHelper.LONG_PULSE);
                    activity.vignetteView.setImageBitmap(frame);
                    activity.vignetteText.setText("");
                    activity.setMode(ReadState.ILLISIBLE);
                }
                break;
            }
            case 28: {
                final ScanActivity activity = (ScanActivity) this.target;
                final View container = (View) this.argument;
                final Rect rect = new Rect();
                // The link's hit rect is widened by 8 dp above and below and 12 dp to the left,
                // with the right edge unchanged. The container then forwards touches inside that
                // rect to the link.
                activity.lienInfo.getHitRect(rect);
                rect.top -= ViewBuildersKt.dpToPx(activity, 8);
                rect.bottom += ViewBuildersKt.dpToPx(activity, 8);
                rect.left -= ViewBuildersKt.dpToPx(activity, 12);
                container.setTouchDelegate(new TouchDelegate(rect, activity.lienInfo));
                break;
            }
            default: {
                final DeferrableSurface surface = (DeferrableSurface) this.target;
                final String stackTrace = (String) this.argument;
                try {
                    // Blocks until the surface's termination future completes.
                    surface.terminationFuture.get();
                    // On normal termination the shared use count is decremented and logged with
                    // the total count.
                    surface.logCounts(DeferrableSurface.USED_COUNT.decrementAndGet(), DeferrableSurface.TOTAL_COUNT.get(), "Surface terminated");
                    return;
                } catch (Exception e) {
                    // On failure the stack trace string passed with the task is logged first. The
                    // surface's closed flag and use count are then read under its lock for the
                    // message of the thrown IllegalArgumentException, which wraps the original
                    // exception.
                    Logger.log("DeferrableSurface", "Unexpected surface termination for " + surface + "\nStack Trace:\n" + stackTrace);
                    synchronized (surface.lock) {
                        final String message = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.",
                                surface, surface.closed, surface.useCount);
                        throw new IllegalArgumentException(message, e);
                    }
                }
            }
        }
    }
}
