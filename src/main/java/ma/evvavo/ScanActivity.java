/*
 * Runs the scan screen as a state machine on ReadState. setMode rebuilds the panel under the
 * preview for each state, and most updates end by calling it. onResume loads the store; onPause
 * cancels the handler timers and unbinds the camera; startCamera, refreshCameraState and applyZoom
 * set up the lens. startReading raises the read flags and start time. saveTicket turns the pending
 * record or the typed values into a Ticket2 in the ledger, writes its photo on the depot's
 * executor and returns to the viewfinder. The static helpers measure, orient and crop camera
 * frames.
 */
package ma.evvavo;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.camera.camera2.interop.Camera2CameraInfo;
import androidx.camera.core.Camera;
import androidx.camera.core.ImageProxy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.evvavo.task.ScanTaskRunnable;
import app.sequence.Wrapper;
import app.ui.TextFormat;
import app.ui2.ActivityCallbacks;
import app.ui2.BackgroundTask;
import app.ui2.BaseActivity;
import app.ui2.ClickHandler;
import app.ui2.ContextualClickListener;
import app.ui2.DateFormats;
import app.ui2.DeferredScanAction;
import app.ui2.Ledger;
import app.ui2.MatchKind;
import app.ui2.ObjectifClickListener;
import app.ui2.PharmacieStore;
import app.ui2.Prescription;
import app.ui2.ReadQuality;
import app.ui2.ReadState;
import app.ui2.ReceiptFields;
import app.ui2.ScanCameraCallback;
import app.ui2.ScanClickListener;
import app.ui2.ScanScreenAction;
import app.ui2.ScanTask;
import app.ui2.ShiftSettings;
import app.ui2.TextBox;
import app.ui2.Ticket2;
import app.ui2.TicketRecord;
import app.ui2.VibrationHelper;
import app.ui2.ViewfinderView;
import app.ui.JourneyIntentFactory;
import kotlin.Pair;
import kotlin.Unit;

import static app.ui.ViewBuildersKt.createDefaultKeyButton;
import static app.ui.ViewBuildersKt.createDefaultTextView;
import static app.ui.ViewBuildersKt.createHorizontalLayout;
import static app.ui.ViewBuildersKt.createKeyButton;
import static app.ui.ViewBuildersKt.createLayoutParams;
import static app.ui.ViewBuildersKt.createTextView;
import static app.ui.ViewBuildersKt.createVerticalLayout;
import static app.ui.ViewBuildersKt.dpToPx;
import static app.ui.ViewBuildersKt.setMargins;
import static app.ui.ViewBuildersKt.setVisibleOrGone;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * Scan d'un ticket de carte, ou d'une page du relevé ("page"), par l'appareil photo et l'OCR.
 * Extras : "date" la journée, "page" une page de relevé, "vrac" la date vient du ticket.
 */
public final class ScanActivity extends BaseActivity {
    /** Token of the idle pause posted on the handler. */
    public static final Object TIMEOUT_TOKEN = new Object();
    /** After this long in the viewfinder with nothing read, the screen pauses. */
    public static final long IDLE_MS = 60_000L;

    /**
     * Every timer is posted here under its own token (TIMEOUT_TOKEN, timerLock or messageView), so
     * removeCallbacksAndMessages can cancel each one without touching the others.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Token of the auto-zoom loop. */
    public final Object timerLock = new Object();
    /**
     * A single-threaded executor runs its tasks one after another. onDestroy passes it to
     * BackgroundTask with kind 0.
     */
    public final ExecutorService analysisExecutor = Executors.newSingleThreadExecutor();
    public final Wrapper lockSet = new Wrapper(8);
    /**
     * Registered as a field initialiser so it exists before the activity starts, as the Activity
     * Result API requires. The answer goes to ScanCameraCallback.
     */
    public final ActivityResultLauncher<String> cameraPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ScanCameraCallback(this));

    /**
     * Starts in the viewfinder state. Within this class only setMode assigns it.
     */
    public ReadState mode = ReadState.VISEUR;
    public String journeeDate;
    public boolean pageMode;
    /**
     * With "vrac" set, saveTicket takes each ticket's day from its record, and manual entry is
     * neither built nor offered.
     */
    public boolean bulkMode;
    /**
     * True while no read or viewfinder is running. startViewfinder, restartCapture and
     * startReading clear it; stopCapture sets it.
     */
    public boolean idle = true;
    public boolean torchOn;
    /**
     * releaseCamera sets it back to false. resetState uses it to choose between starting the
     * camera and only restarting the viewfinder timers.
     */
    public boolean cameraReady;
    /**
     * In REFUS, true shows the "open the settings" wording and key; false asks for the permission
     * again.
     */
    public boolean permissionBlocked;
    public Camera camera;

    /** Ticket mode: a read was asked and runs until a ticket or the timeout. */
    public boolean isTapRecent;
    /** Page mode: one page is to be read. */
    public boolean readHeld;
    /** The start of the current read (elapsedRealtime). */
    public long averageLuma;
    /** The start of the current run of dark frames, -1 when the last frame was bright. */
    public long darkSince = -1L;
    /**
     * While true, the viewfinder prompt asks for the lamp instead of asking to frame the ticket or
     * page.
     */
    public boolean lowLight;
    /** The next frame clears the vote history first. */
    public boolean captureRequested;

    /**
     * The record read by the camera, waiting for Exact. resetToViewfinder clears it, and
     * saveTicket uses its presence to choose lastPhoto over unreadableFrame.
     */
    public TicketRecord pendingTicket;
    /**
     * The last ticket saved on this screen. It makes the cancel link appear in the viewfinder, and
     * in bulk mode it picks the day whose totals are shown.
     */
    public Ticket2 lastTicket;
    /**
     * Only changes the LU heading, asking to check the amount.
     */
    public boolean verifyAmount;
    public Bitmap lastPhoto;
    public Bitmap unreadableFrame;
    public String errorMessage;
    public Long lastImportId;
    public int addedLines;

    /** SAISIE: the values typed for the amount, the STAN and the card, and the field typed in. */
    public final String[] entry = {"", "", ""};
    /**
     * Index into entry of the field being typed: 0 the amount, 1 the STAN, 2 the card.
     */
    public int selectedIndex;
    /**
     * Code picked among those read. showSelection copies it into entry at selectedIndex.
     */
    public String selectedCode;
    public Object selectedTicket;
    /**
     * Copy of the card field, refreshed by updateButtons.
     */
    public String cardDigits = "";

    /** The lens: "Auto", "Près" or "2×", kept in prefs reglages/objectif. */
    public String zoomMode;
    /** The lens presets the camera allows, as (label, zoom ratio). */
    public Iterable<Pair<String, Float>> zoomPresets = new ArrayList<>();
    /** The current focus distance in diopters, when the camera reports it. */
    public Float focusDistance;
    /** The closest focus distance of the lens in diopters, 0 when unknown. */
    public float minFocusDistance;
    /** The current zoom ratio. */
    public float zoomRatio = 1f;
    /** The lens reports calibrated focus distances. */
    public boolean focusCalibrated;
    /**
     * applyZoom stamps this time and zeroes stableCount on every change of ratio.
     */
    public long lastAdjustTime;
    public float pendingZoom = 1f;
    public int stableCount;
    /**
     * Time of the previous isTapRecent() call, 0 before the first one.
     */
    private long lastTap;

    public PreviewView apercu;
    public ViewfinderView viewfinder;
    public View fenteView;
    public TextView messageView;
    public TextView phraseVue;
    public TextView lienInfo;
    public ImageView vignetteView;
    public TextView vignetteText;
    public LinearLayout boutView;
    private TextView totalsView;

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
        Intent intent = getIntent();
        pageMode = intent.getBooleanExtra("page", false);
        bulkMode = intent.getBooleanExtra("vrac", false);
        // In bulk mode the day comes from each ticket, so no day is open.
        String date = intent.getStringExtra("date");
        // An absent "date" becomes the empty string, so the title, map lookups and new tickets get
        // a string, not null.
        journeeDate = date != null ? date : "";
        // The lens saved earlier, "Auto" when none was saved. refreshCameraState applies it once
        // the camera is bound.
        zoomMode = getSharedPreferences("reglages", 0).getString("objectif", "Auto");

        // The page mode wins over bulk mode. Otherwise the title carries the open day as day and
        // month.
        String title = pageMode ? "Relevé · page" : bulkMode ? "En vrac" : "Tickets · " + DateFormats.formatDayMonth(journeeDate);
        getRoot().addView(createHeaderBar(title, new ScanScreenAction(this, 7), null).getFirst());
        totalsView = createDefaultTextView(this, "", 12f, R.color.sur_comptoir_2, 8);
        totalsView.setPadding(dpToPx(this, 16), 0, dpToPx(this, 16), dpToPx(this, 4));
        getRoot().addView(totalsView);

        // The camera zone stacks, in this order, the preview, the viewfinder overlay, a 6 dp strip
        // at the top, the banner at the top and the prompt with its tips link at the bottom. Later
        // children draw over earlier ones.
        FrameLayout zone = new FrameLayout(this);
        zone.setBackgroundColor(getColor(R.color.fente));
        apercu = new PreviewView(this);
        zone.addView(apercu, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        viewfinder = new ViewfinderView(this);
        zone.addView(viewfinder, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        fenteView = new View(this);
        fenteView.setBackgroundColor(getColor(R.color.fente));
        zone.addView(fenteView, new FrameLayout.LayoutParams(MATCH_PARENT, dpToPx(this, 6)));
        messageView = createTextView(this, "", 14f, R.color.sur_comptoir, true);
        messageView.setBackgroundColor(getColor(R.color.comptoir));
        messageView.setPadding(dpToPx(this, 12), dpToPx(this, 8), dpToPx(this, 12), dpToPx(this, 8));
        // A polite live region lets screen readers speak each banner text without interrupting
        // current speech.
        messageView.setAccessibilityLiveRegion(View.ACCESSIBILITY_LIVE_REGION_POLITE);
        // Hidden until showBanner makes it visible.
        setVisibleOrGone(messageView, false);
        zone.addView(messageView, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, android.view.Gravity.TOP));
        LinearLayout bas = createVerticalLayout(this);
        phraseVue = createTextView(this, "", 14f, R.color.sur_comptoir, true);
        phraseVue.setShadowLayer(4f, 0f, 0f, getColor(R.color.comptoir));
        bas.addView(phraseVue);
        lienInfo = createDefaultTextView(this, "Conseils de cadrage", 12f, R.color.lavande, 8);
        lienInfo.setOnClickListener(v -> showBanner("Posez le ticket à plat, bien éclairé, la ligne MONTANT dans le cadre.", R.color.sur_comptoir, 5000L));
        bas.addView(lienInfo);
        bas.setPadding(dpToPx(this, 16), 0, dpToPx(this, 16), dpToPx(this, 12));
        zone.addView(bas, new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, android.view.Gravity.BOTTOM));
        // Posted to run on the UI thread after onCreate has returned.
        bas.post(new ScanTaskRunnable(this, 28, bas));
        // A height of 0 with weight 1 makes the camera zone take all the height left by the
        // header, the totals, the thumbnail row and the buttons.
        getRoot().addView(zone, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f));

        LinearLayout vignetteRow = createHorizontalLayout(this);
        vignetteRow.setPadding(dpToPx(this, 12), dpToPx(this, 8), dpToPx(this, 12), 0);
        vignetteView = new ImageView(this);
        vignetteView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The thumbnail is 64 dp high and takes the width its caption leaves.
        vignetteRow.addView(vignetteView, new LinearLayout.LayoutParams(0, dpToPx(this, 64), 1f));
        vignetteText = createDefaultTextView(this, "", 12f, R.color.sur_comptoir_2, 8);
        vignetteRow.addView(vignetteText);
        getRoot().addView(vignetteRow);
        boutView = createVerticalLayout(this);
        boutView.setPadding(dpToPx(this, 12), dpToPx(this, 8), dpToPx(this, 12), dpToPx(this, 12));
        getRoot().addView(boutView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The store is loaded again on every resume, and ActivityCallbacks kind 5 receives the
        // result.
        PharmacieStore.load(this, new ActivityCallbacks(5, this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both timers are cancelled before the camera is released, so neither the idle pause nor
        // the zoom loop runs while the screen is paused.
        handler.removeCallbacksAndMessages(TIMEOUT_TOKEN);
        handler.removeCallbacksAndMessages(timerLock);
        releaseCamera();
    }

    @Override
    public void onDestroy() {
        // The executor goes to BackgroundTask kind 0 before super.onDestroy runs.
        new BackgroundTask(0, analysisExecutor).run();
        super.onDestroy();
    }

    /** With the switch on, the volume-down key is "Exact". */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is taken only with the "volume" setting on. Otherwise it keeps its usual
        // function.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && getSharedPreferences("reglages", 0).getBoolean("volume", false)) {
            if (mode == ReadState.LU) {
                saveTicket();
            }
            // The key is consumed even outside LU, so the volume does not change while the setting
            // is on.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ----- The camera -----

    public void startCamera() {
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(this);
        // The provider arrives asynchronously. ScanTaskRunnable kind 25 runs on the main executor
        // when the future completes.
        future.addListener(new ScanTaskRunnable(future, 25, this), getMainExecutor());
    }

    public void releaseCamera() {
        // Unbinding is tried only after the camera was ready. Getting the provider can throw, and
        // any failure is ignored because the fields below are reset either way.
        if (cameraReady) {
            try {
                ProcessCameraProvider.getInstance(this).get().unbindAll();
            } catch (Exception e) {
                // no camera to release
            }
        }
        camera = null;
        cameraReady = false;
    }

    /** The zoom presets this camera allows, and what its lens tells of its focus distances. */
    public void refreshCameraState() {
        // Needs camera to be set. It reads the Camera2 characteristics through the CameraX
        // interop.
        Camera2CameraInfo lens = Camera2CameraInfo.from(camera.getCameraInfo());
        Float closest = lens.getCameraCharacteristic(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE);
        // A lens that reports no minimum focus distance gets 0, the unknown value.
        minFocusDistance = closest != null ? closest : 0f;
        Integer calibration = lens.getCameraCharacteristic(CameraCharacteristics.LENS_INFO_FOCUS_DISTANCE_CALIBRATION);
        // Any reported calibration other than uncalibrated counts as calibrated; no reported value
        // counts as not calibrated.
        focusCalibrated = calibration != null && calibration != CameraMetadata.LENS_INFO_FOCUS_DISTANCE_CALIBRATION_UNCALIBRATED;
        ArrayList<Pair<String, Float>> presets = new ArrayList<>();
        float max = camera.getCameraInfo().getMaxZoomRatio();
        float min = camera.getCameraInfo().getMinZoomRatio();
        // Près is offered only when the ratio can go below 1, and 2× only when it reaches 2. A
        // camera with min 0.6 and max 8 gets both; one with min 1 and max 1.5 gets neither and
        // shows only Auto.
        if (min < 1f) {
            presets.add(new Pair<>("Près", min));
        }
        if (max >= 2f) {
            presets.add(new Pair<>("2×", 2f));
        }
        zoomPresets = presets;
        // The saved lens is applied only when it is still among the presets. "Auto" is never a
        // preset, so it applies no zoom here.
        for (Pair<String, Float> preset : presets) {
            if (preset.getFirst().equals(zoomMode)) {
                applyZoom(preset.getSecond());
            }
        }
        // In the viewfinder the panel is rebuilt so the new lens keys show.
        if (mode == ReadState.VISEUR) {
            setMode(mode);
        }
    }

    public void applyZoom(float ratio) {
        // Without a bound camera, only the remembered ratio changes.
        if (camera != null) {
            camera.getCameraControl().setZoomRatio(ratio);
        }
        zoomRatio = ratio;
        lastAdjustTime = SystemClock.elapsedRealtime();
        stableCount = 0;
    }

    /** The viewfinder runs: auto zoom every 500 ms, the screen kept on, the idle pause armed. */
    public void startViewfinder() {
        idle = false;
        // Removing any earlier post first keeps a single pending ScanTask kind 4 under timerLock
        // when the viewfinder is started again.
        handler.removeCallbacksAndMessages(timerLock);
        handler.postAtTime(new ScanTask(this, 4), timerLock, SystemClock.uptimeMillis() + 500);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        scheduleIdleReset();
    }

    public void scheduleIdleReset() {
        // Each call pushes the idle pause back to IDLE_MS from now, so a read or a restart counts
        // as activity.
        handler.removeCallbacksAndMessages(TIMEOUT_TOKEN);
        // postAtTime takes uptimeMillis, not elapsedRealtime.
        handler.postAtTime(new ScanTask(this, 0), TIMEOUT_TOKEN, SystemClock.uptimeMillis() + IDLE_MS);
    }

    public void stopCapture() {
        idle = true;
        // Clears the ticket read flag and the page read flag together.
        isTapRecent = false;
        readHeld = false;
    }

    public void restartCapture() {
        idle = false;
        scheduleIdleReset();
    }

    // ----- Frames -----

    /** The mean luma of a frame, 0 to 255. */
    public static int computeLuma(ImageProxy image) {
        // Only plane 0 is read; in a YUV frame it holds the luma.
        ImageProxy.PlaneProxy plane = image.getPlanes()[0];
        ByteBuffer buffer = plane.getBuffer();
        long sum = 0;
        int count = 0;
        // Samples every fourth pixel along the buffer. With pixel stride 1 a 640×480 plane gives
        // 76800 samples out of 307200 bytes.
        for (int i = 0; i < buffer.remaining(); i += plane.getPixelStride() * 4) {
            // The absolute get leaves the buffer's position unchanged. & 0xFF turns the signed
            // byte into 0 to 255.
            sum += buffer.get(buffer.position() + i) & 0xFF;
            count++;
        }
        // An empty plane gives 0 instead of dividing by zero.
        return count == 0 ? 0 : (int) (sum / count);
    }

    /** The frame upright, its longer side at most 1600 px, and the scale from OCR to bitmap. */
    public static Pair<Bitmap, Float> convertToBitmap(ImageProxy image) {
        Bitmap frame = image.toBitmap();
        // The scale never enlarges. A 4000×3000 frame gets 0.4 and becomes 1600×1200, while a
        // 1280×720 frame keeps scale 1.
        float scale = Math.min(1f, 1600f / Math.max(frame.getWidth(), frame.getHeight()));
        Matrix matrix = new Matrix();
        // The rotation is applied before the scale. createBitmap with filtering then draws the
        // upright, reduced copy.
        matrix.postRotate(image.getImageInfo().getRotationDegrees());
        matrix.postScale(scale, scale);
        // The scale is returned so that boxes in frame coordinates can be mapped into this bitmap,
        // as cropBitmap does.
        return new Pair<>(Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, true), scale);
    }

    /** The line of the amount, with some margin, or null when it can't be cut out. */
    public static Bitmap cropBitmap(Bitmap bitmap, TextBox box, float scale, ArrayList boxes) {
        if (box == null) {
            return null;
        }
        // The box gets one box height of margin on the left, top, right and below, then is scaled.
        // A 200×20 box at (100, 50) with scale 0.5 gives (40, 15) to (160, 45).
        Rect cut = new Rect(Math.round((box.x - box.hauteur) * scale), Math.round((box.y - box.hauteur) * scale),
                Math.round((box.x + box.largeur + box.hauteur) * scale), Math.round((box.y + 2 * box.hauteur) * scale));
        // intersect clips the rectangle to the bitmap and returns false when they do not overlap.
        // An empty clip also gives null.
        if (!cut.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) || cut.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, cut.left, cut.top, cut.width(), cut.height());
    }

    // ----- Reading -----

    /** A tap coming within 400 ms of the previous one is ignored. */
    public boolean isTapRecent() {
        // Each call records its time even when it reports a recent tap. Taps at 0, 300 and 600 ms
        // after an earlier one give false, true, true: a quick run stays ignored after its first
        // tap.
        long now = SystemClock.elapsedRealtime();
        boolean recent = now - lastTap < 400;
        lastTap = now;
        return recent;
    }

    public boolean isDateValid(String date) {
        return DateFormats.isValidDate(date);
    }

    public void startReading() {
        // Page reads and ticket reads use separate flags. Both set captureRequested and stamp the
        // start time in averageLuma.
        if (pageMode) {
            readHeld = true;
        } else {
            isTapRecent = true;
        }
        captureRequested = true;
        averageLuma = SystemClock.elapsedRealtime();
        idle = false;
        phraseVue.setText(pageMode ? "Lecture de la page…" : "Lecture du ticket…");
        // Starting a read also postpones the idle pause.
        scheduleIdleReset();
    }

    public void setScanning(boolean scanning) {
        if (scanning) {
            startReading();
        } else {
            // Stopping clears both read flags, whatever the mode, and then shows the viewfinder
            // panel.
            isTapRecent = false;
            readHeld = false;
            setMode(ReadState.VISEUR);
        }
    }

    public void resetToViewfinder() {
        // Everything from the last read, typed fields included, is dropped before setMode runs, so
        // the panel shows no stale values.
        pendingTicket = null;
        verifyAmount = false;
        errorMessage = null;
        entry[0] = entry[1] = entry[2] = "";
        captureRequested = true;
        hideThumbnail();
        setMode(ReadState.VISEUR);
        restartCapture();
    }

    /** After a pause: the camera again, and the viewfinder. */
    public void resetState() {
        resetToViewfinder();
        // A camera released by onPause is bound again. One still bound only restarts the
        // viewfinder timers.
        if (!cameraReady) {
            startCamera();
        } else {
            startViewfinder();
        }
    }

    public void exitScreen() {
        finish();
    }

    /** "Exact": the read ticket goes into its day, with its photo. */
    public void saveTicket() {
        Ledger ledger = PharmacieStore.currentSource;
        TicketRecord record = pendingTicket;
        // A typed amount replaces the read one only when it parses to a positive value. An empty
        // or unreadable field keeps the read amount.
        Long typed = entry[0].isEmpty() ? null : ReceiptFields.parseCents(entry[0]);
        // A hand-made record is built only in SAISIE, outside bulk mode, with nothing read pending
        // and a positive typed amount. Every quality is set to FAIBLE and the date is the open
        // day.
        if (record == null && mode == ReadState.SAISIE && !bulkMode && typed != null && typed > 0) {
            // Typed by hand: a ticket the camera could not read.
            record = new TicketRecord(typed, null, null, journeeDate, null, null, ReadQuality.FAIBLE,
                    ReadQuality.FAIBLE, ReadQuality.FAIBLE, ReadQuality.FAIBLE, null);
        }
        // With no ledger loaded, or nothing read or typed, nothing is saved and the screen stays
        // as it is.
        if (ledger == null || record == null) {
            return;
        }
        // record.ticketId serves as the read amount in cents, as setMode and announceLine also
        // show it.
        long cents = typed != null && typed > 0 ? typed : record.ticketId;
        // A typed STAN or card replaces the read one only at full length, 6 or 4 characters. A
        // partial entry keeps the read value.
        String stan = entry[1].length() == 6 ? entry[1] : record.stan;
        String carte = entry[2].length() == 4 ? entry[2] : record.carte;
        // In bulk mode the day is the ticket's own date. Otherwise the ticket goes into the open
        // day, whatever date it shows.
        String day = bulkMode ? record.date : journeeDate;
        // The name comes from the current time in milliseconds, so photos saved in different
        // milliseconds get different files.
        String photo = "ticket-" + System.currentTimeMillis() + ".jpg";
        // A read ticket takes the photo of its read; a hand-typed ticket takes the unreadable
        // frame, if there is one.
        Bitmap picture = pendingTicket != null ? lastPhoto : unreadableFrame;
        if (picture != null && PharmacieStore.getDepot() != null) {
            java.io.File file = PharmacieStore.getDepot().getFile(photo);
            // The JPEG is written on the depot's executor, off the main thread. A failed write
            // deletes the partial file, but the ticket keeps the file name.
            PharmacieStore.getDepot().executor.execute(() -> {
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    picture.compress(Bitmap.CompressFormat.JPEG, 85, out);
                } catch (java.io.IOException e) {
                    file.delete();
                }
            });
        }
        // The day caches are captured before the ticket is added, so buildReport can compare the
        // days before and after.
        HashMap before = ledger.collectDayCaches();
        // nextId++ takes the next id from the ledger. The photo name is "" when no picture was
        // kept.
        Ticket2 ticket = new Ticket2(ledger.nextId++, day, cents, stan, carte, record.date, record.heure, record.auth,
                picture != null ? photo : "", null, ShiftSettings.currentShift, 4096);
        Prescription prescription = ledger.days.get(day);
        // The first ticket of a day creates that day's Prescription.
        if (prescription == null) {
            prescription = new Prescription(day);
            ledger.days.put(day, prescription);
        }
        prescription.items.add(ticket);
        ledger.dirty = true;
        // The ledger is marked dirty and the report built before PharmacieStore.flush is called.
        Ledger.buildReport(ledger, before, LocalDateTime.now());
        PharmacieStore.flush();
        lastTicket = ticket;
        VibrationHelper.vibrateExact(this);
        // The beep follows the "bip" setting, which is on when it was never set.
        if (getSharedPreferences("reglages", 0).getBoolean("bip", true)) {
            new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 60).startTone(ToneGenerator.TONE_PROP_BEEP, 120);
        }
        updateLastTicket();
        updateTotals();
        showBanner("Ticket enregistré · " + TextFormat.montant(cents, false) + " DH", R.color.etat_verse_comptoir, 2500L);
        // Going back to the viewfinder clears the pending read and the typed values for the next
        // ticket.
        resetToViewfinder();
    }

    /** The saved ticket of the day with the amount and the STAN typed, or null. */
    private Ticket2 typedTicket() {
        Long cents = entry[0].isEmpty() ? null : ReceiptFields.parseCents(entry[0]);
        Ledger ledger = PharmacieStore.currentSource;
        Prescription day = ledger != null ? ledger.days.get(journeeDate) : null;
        // Searched only when the amount parses and the open day exists in the ledger.
        if (cents != null && day != null) {
            for (Ticket2 t : day.items) {
                // Needs the exact cents and the typed STAN. A ticket saved without a STAN never
                // matches, since equals against null is false. The first match is returned.
                if (t.cts == cents && entry[1].equals(t.stan)) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A ticket already saved opens in its day; four card digits typed here complete it. */
    public void openTicket(long id, String card) {
        Ledger ledger = PharmacieStore.currentSource;
        // An unknown id, or no ledger, stops here without opening anything.
        Ticket2 ticket = ledger != null ? ledger.findTicket(id) : null;
        if (ticket == null) {
            return;
        }
        // The typed card is stored only when the ticket has none, so an existing card is never
        // overwritten.
        if (card != null && ticket.carte == null) {
            ticket.carte = card;
            ledger.updateTicket(ticket);
            PharmacieStore.flush();
        }
        startActivity(JourneyIntentFactory.createJourneyIntent(0, this, ticket.journee));
    }

    // ----- What the screen shows -----

    /** The panel below the camera for this state. */
    public void setMode(ReadState state) {
        mode = state;
        // The panel is rebuilt from scratch on every call. That is why each change of state ends
        // by calling setMode.
        boutView.removeAllViews();
        switch (state) {
            case LU:
                TicketRecord record = pendingTicket;
                phraseVue.setText(verifyAmount ? "Vérifiez le montant" : "Ticket lu");
                if (record != null) {
                    addPanelText(TextFormat.montant(record.ticketId, false) + " DH", 28f);
                    addPanelText("STAN " + (record.stan != null ? record.stan : "—") + " · carte " + (record.carte != null ? record.carte : "—"), 14f);
                }
                TextView exact = createDefaultKeyButton(this, "Exact", MatchKind.EXACT, () -> { saveTicket(); return Unit.INSTANCE; }, 4);
                TextView modifier = createDefaultKeyButton(this, "Modifier", MatchKind.MODIFIER, () -> { setMode(ReadState.SAISIE); return Unit.INSTANCE; }, 4);
                // With "gaucher" on, Exact comes first in the row; otherwise Modifier does.
                boolean gaucher = getSharedPreferences("reglages", 0).getBoolean("gaucher", false);
                addKeyRow(gaucher ? exact : modifier, gaucher ? modifier : exact);
                addKey(createDefaultKeyButton(this, "Reprendre", MatchKind.CONTOUR, new ScanScreenAction(this, 4), 4));
                break;
            case SAISIE:
                phraseVue.setText("Corrigez puis validez");
                String[] labels = {"Montant", "STAN", "Carte"};
                LinearLayout fields = createHorizontalLayout(this);
                for (int i = 0; i < 3; i++) {
                    // The field at selectedIndex gets the highlight colours. A tap on any field
                    // passes its index to ClickHandler.
                    TextView field = createTextView(this, labels[i] + "\n" + entry[i], 14f, i == selectedIndex ? R.color.sur_lavande : R.color.sur_comptoir, i == selectedIndex);
                    field.setBackgroundColor(getColor(i == selectedIndex ? R.color.lavande : R.color.touche_fond));
                    field.setPadding(dpToPx(this, 8), dpToPx(this, 4), dpToPx(this, 8), dpToPx(this, 4));
                    field.setOnClickListener(new ClickHandler(this, i, 1));
                    fields.addView(field, new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f));
                }
                boutView.addView(fields);
                // The codes read on the ticket go, with a tap, into the field being typed.
                LinearLayout codes = createHorizontalLayout(this);
                if (pendingTicket != null) {
                    // Chips are offered for the STAN, the authorisation and the card, in that
                    // order, and codes not read are skipped.
                    for (String code : new String[]{pendingTicket.stan, pendingTicket.auth, pendingTicket.carte}) {
                        if (code != null) {
                            TextView chip = createDefaultTextView(this, code, 14f, R.color.lavande, 8);
                            chip.setPadding(0, dpToPx(this, 8), dpToPx(this, 16), 0);
                            chip.setOnClickListener(new ContextualClickListener(this, code, 2));
                            codes.addView(chip);
                        }
                    }
                }
                boutView.addView(codes);
                // A ticket of the day saved with this amount and STAN opens, completed with the card typed.
                Ticket2 saved = typedTicket();
                selectedTicket = saved;
                if (saved != null) {
                    addKey(createDefaultKeyButton(this, "Déjà scanné · ouvrir le ticket", MatchKind.CONTOUR,
                            new DeferredScanAction(saved.id, true, this), 4));
                }
                // Twelve keys in four rows of three: the digits, a comma for decimals and a
                // backspace.
                String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", ",", "0", "⌫"};
                for (int row = 0; row < 4; row++) {
                    TextView[] line = new TextView[3];
                    for (int col = 0; col < 3; col++) {
                        String key = keys[row * 3 + col];
                        // key is a new variable on each pass, so each lambda types its own
                        // character.
                        line[col] = createKeyButton(this, key, MatchKind.PAVE, 48, () -> { typeKey(key); return Unit.INSTANCE; });
                    }
                    addKeyRow(line);
                }
                addKeyRow(createDefaultKeyButton(this, "Reprendre", MatchKind.CONTOUR, new ScanScreenAction(this, 9), 4),
                        createDefaultKeyButton(this, "Valider", MatchKind.EXACT, () -> { saveTicket(); return Unit.INSTANCE; }, 4));
                break;
            case ILLISIBLE:
                // errorMessage replaces the default text. While it is set, manual entry is not
                // offered.
                phraseVue.setText(errorMessage != null ? errorMessage : "Ticket illisible : recadrez et rescannez");
                addKey(createDefaultKeyButton(this, "Reprendre", MatchKind.PLEIN, new ScanScreenAction(this, 11), 4));
                // Manual entry is offered only outside bulk mode and only for a plain unreadable
                // read, one with no specific error.
                if (!bulkMode && errorMessage == null) {
                    addKey(createDefaultKeyButton(this, "Saisir à la main", MatchKind.CONTOUR, () -> { setMode(ReadState.SAISIE); return Unit.INSTANCE; }, 4));
                }
                break;
            case PAUSE:
                phraseVue.setText("En pause");
                addKey(createDefaultKeyButton(this, "Reprendre", MatchKind.PLEIN, new ScanScreenAction(this, 12), 4));
                break;
            case REFUS:
                phraseVue.setText(permissionBlocked ? "Accès à l’appareil photo refusé : autorisez-le dans les réglages" : "L’appareil photo est nécessaire pour scanner");
                addKey(createDefaultKeyButton(this, permissionBlocked ? "Ouvrir les réglages" : "Autoriser l’appareil photo", MatchKind.PLEIN, new ScanScreenAction(this, 13), 4));
                addKey(createDefaultKeyButton(this, "Terminer", MatchKind.CONTOUR, new ScanScreenAction(this, 8), 4));
                break;
            default:
                // Low light takes priority over the framing prompt.
                phraseVue.setText(lowLight ? "Trop sombre : allumez la lampe" : pageMode ? "Cadrez la page du relevé" : "Cadrez le ticket");
                // The read key depends on the mode: ScanScreenAction kind 14 for a page, kind 1
                // for a ticket.
                addKey(createDefaultKeyButton(this, pageMode ? "Lire la page" : "Lire le ticket", MatchKind.PLEIN, new ScanScreenAction(this, pageMode ? 14 : 1), 4));
                TextView lampe = createDefaultKeyButton(this, torchOn ? "Lampe ●" : "Lampe", MatchKind.CONTOUR, new ScanScreenAction(this, 6), 4);
                ArrayList<TextView> lenses = new ArrayList<>();
                lenses.add(lampe);
                // Auto, with ratio 1, always follows the lamp key, and the presets found by
                // refreshCameraState come after it.
                lenses.add(lensKey("Auto", 1f));
                for (Pair<String, Float> preset : zoomPresets) {
                    lenses.add(lensKey(preset.getFirst(), preset.getSecond()));
                }
                addKeyRow(lenses.toArray(new TextView[0]));
                if (lastTicket != null) {
                    TextView annuler = createDefaultTextView(this, "Annuler le dernier ticket", 14f, R.color.lavande, 8);
                    annuler.setPadding(0, dpToPx(this, 12), 0, dpToPx(this, 4));
                    annuler.setOnClickListener(new ScanClickListener(this, 0));
                    boutView.addView(annuler);
                }
                TextView fin = createDefaultTextView(this, "Terminer", 14f, R.color.sur_comptoir_2, 8);
                fin.setPadding(0, dpToPx(this, 8), 0, 0);
                fin.setOnClickListener(new ScanClickListener(this, 1));
                boutView.addView(fin);
                break;
        }
    }

    private TextView lensKey(String label, float zoom) {
        // Highlighted when its label is the saved lens. The click is set separately, to
        // ObjectifClickListener with the label and the ratio.
        TextView key = createDefaultKeyButton(this, label, label.equals(zoomMode) ? MatchKind.PLEIN : MatchKind.CONTOUR, null, 4);
        key.setOnClickListener(new ObjectifClickListener(this, label, zoom));
        return key;
    }

    private void typeKey(String key) {
        String value = entry[selectedIndex];
        // Backspace removes the last character and leaves an empty field as it is. Any other key
        // is appended unchecked; the amount is only parsed later.
        entry[selectedIndex] = key.equals("⌫") ? (value.isEmpty() ? value : value.substring(0, value.length() - 1)) : value + key;
        refreshEntry();
    }

    private void addPanelText(String text, float size) {
        boutView.addView(createTextView(this, text, size, R.color.sur_comptoir, true));
    }

    private void addKey(TextView key) {
        LinearLayout.LayoutParams params = createLayoutParams(0, 0, 7);
        setMargins(params, 0, dpToPx(this, 8), 0, 0, 13);
        boutView.addView(key, params);
    }

    private void addKeyRow(TextView... keys) {
        LinearLayout row = createHorizontalLayout(this);
        for (int i = 0; i < keys.length; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f);
            // Only the first key has no left margin, so the keys are separated by 8 dp gaps.
            setMargins(params, i == 0 ? 0 : dpToPx(this, 8), 0, 0, 0, 14);
            row.addView(keys[i], params);
        }
        LinearLayout.LayoutParams params = createLayoutParams(0, 0, 7);
        setMargins(params, 0, dpToPx(this, 8), 0, 0, 13);
        boutView.addView(row, params);
    }

    public void updateDisplay() {
        setMode(mode);
    }

    public void highlightExactKey() {
        setMode(ReadState.LU);
    }

    public void announceLine() {
        TicketRecord record = pendingTicket;
        if (record != null) {
            // Screen readers hear the amount in words and the name of the key to press.
            boutView.announceForAccessibility("Ticket lu : " + TextFormat.spokenAmount(record.ticketId) + ". Bouton Exact.");
        }
    }

    public void refreshEntry() {
        updateButtons();
        setMode(ReadState.SAISIE);
    }

    /** A code chosen among those read goes into the field being typed. */
    public void showSelection() {
        if (selectedCode != null) {
            // A null selection leaves the field unchanged, but the panel is still redrawn.
            entry[selectedIndex] = selectedCode;
        }
        refreshEntry();
    }

    public void updateButtons() {
        cardDigits = entry[2];
    }

    public void updateLastTicket() {
        if (lastTicket == null) {
            vignetteText.setText("");
        } else {
            vignetteText.setText("Dernier : " + TextFormat.montant(lastTicket.cts, false) + " DH");
        }
        setMode(mode);
    }

    /** The day's count and total, or the page mode's lines added. */
    public void updateTotals() {
        Ledger ledger = PharmacieStore.currentSource;
        // In page mode the counter of added lines is shown. With no ledger outside page mode, the
        // line is cleared.
        if (pageMode || ledger == null) {
            refreshCounter();
            return;
        }
        // In bulk mode the totals follow the day of the last saved ticket.
        Prescription day = ledger.days.get(bulkMode && lastTicket != null ? lastTicket.journee : journeeDate);
        long total = 0;
        int count = day != null ? day.items.size() : 0;
        if (day != null) {
            for (Ticket2 t : day.items) {
                total += t.cts;
            }
        }
        // The plural starts above one: "0 ticket", "1 ticket", "2 tickets".
        totalsView.setText(count + " ticket" + (count > 1 ? "s" : "") + " · " + TextFormat.montant(total, false) + " DH");
    }

    public void refreshCounter() {
        totalsView.setText(pageMode ? addedLines + " ligne" + (addedLines > 1 ? "s" : "") + " ajoutée" + (addedLines > 1 ? "s" : "") : "");
    }

    public void refreshView() {
        updateTotals();
        setMode(mode);
    }

    public void showBanner(String text, int colorRes, long durationMs) {
        messageView.setText(text);
        messageView.setTextColor(getColor(colorRes));
        setVisibleOrGone(messageView, true);
        // Removing by the view token first restarts the hide timer, so an older banner's timer
        // cannot cut the new one short.
        handler.removeCallbacksAndMessages(messageView);
        handler.postAtTime(new ScanTask(this, 3), messageView, SystemClock.uptimeMillis() + durationMs);
    }

    /** A message in the banner, for 2.5 s, in the counter's colour. */
    public static void showMessage(ScanActivity activity, String text, int defaults) {
        activity.showBanner(text, R.color.sur_comptoir, 2500L);
    }

    public void hideThumbnail() {
        vignetteView.setImageDrawable(null);
        // The thumbnail is cleared, but the caption keeps the last ticket's amount.
        vignetteText.setText(lastTicket != null ? "Dernier : " + TextFormat.montant(lastTicket.cts, false) + " DH" : "");
    }
}
