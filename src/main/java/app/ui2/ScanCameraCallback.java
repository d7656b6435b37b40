/*
 * Serves the scan screen both as the CameraX frame analyzer and as the callback for the camera
 * permission result. Each frame first updates a dark-frame timer. If reading is armed, the frame
 * then goes through text recognition and is either parsed as a page of transactions or passed to
 * lockSet to build a ticket. Results and UI changes are not applied here; they are posted through
 * activity.handler as ScanTask, ScanTaskRunnable, ScanStateUpdate or ScanResultHandler. Once idle
 * is set, later frames return at the first check.
 */
package app.ui2;

import android.Manifest;
import android.graphics.Bitmap;
import android.media.Image;
import android.os.SystemClock;

import androidx.activity.result.ActivityResultCallback;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;

import com.google.mlkit.vision.common.InputImage;

import java.util.ArrayList;

import app.evvavo.task.ScanTaskRunnable;
import app.ocr.OcrResult;

import kotlin.Pair;

import ma.evvavo.ScanActivity;
import kotlin.collections.ArrayDeque;

public final class ScanCameraCallback implements ActivityResultCallback, ImageAnalysis.Analyzer {
    public final ScanActivity activity;

    public ScanCameraCallback(ScanActivity scanActivity) {
        activity = scanActivity;
    }

    @Override
    public void analyze(final ImageProxy imageProxy) {
        try {
            if (activity.idle) {
                return;
            }
            Image image = imageProxy.getImage();
            if (image == null) {
                return;
            }
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            // A dark frame starts the low-light timer, a bright one resets it.
            if (ScanActivity.computeLuma(imageProxy) < 45) {
                // darkSince holds the start of the current dark run, and -1 means the last
                // frame was bright.
                if (activity.darkSince < 0) {
                    activity.darkSince = elapsedRealtime;
                }
            } else {
                activity.darkSince = -1L;
            }
            boolean lowLight = false;
            // lowLight needs an unbroken dark run of at least 1000 ms. For example, darkSince 5000
            // and a frame at 6200 give 1200, so lowLight is true.
            if (activity.darkSince >= 0 && elapsedRealtime - activity.darkSince >= 1000) {
                lowLight = true;
            }
            // In page mode readHeld arms reading, and otherwise isTapRecent does. A frame that is
            // not armed only reports a change in low light.
            if (activity.pageMode ? !activity.readHeld : !activity.isTapRecent) {
                if (lowLight != activity.lowLight) {
                    activity.handler.post(new ScanStateUpdate(activity, lowLight, 0));
                }
                return;
            }
            final OcrResult ocrResult = TextExtractor.recognizeImage(InputImage.fromMediaImage(image, imageProxy.getImageInfo().getRotationDegrees()));
            // idle is read again because recognition ran in between, so a result that arrives
            // after the scanner went idle is dropped.
            if (activity.idle) {
                return;
            }
            if (activity.captureRequested) {
                activity.captureRequested = false;
                ((ArrayDeque) activity.lockSet.target).clear();
            }
            if (activity.pageMode) {
                ArrayList extractTransactions = ReceiptFields.extractTransactions("", (ArrayList) ocrResult.lines);
                // readHeld is cleared after one read, so each hold in page mode gives a single
                // page attempt.
                activity.readHeld = false;
                if (!extractTransactions.isEmpty()) {
                    activity.handler.post(new ScanTaskRunnable(activity, 26, extractTransactions));
                    return;
                }
                activity.handler.post(new ScanTask(activity, 1));
                return;
            }
            TicketRecord ticketRecord = activity.lockSet.buildResult((PharmacyItem) ocrResult.item, (ArrayList) ocrResult.amounts);
            if (ticketRecord != null) {
                activity.isTapRecent = false;
                activity.idle = true;
                Pair pair = ScanActivity.convertToBitmap(imageProxy);
                Bitmap bitmap = (Bitmap) pair.getFirst();
                Bitmap cropBitmap = ScanActivity.cropBitmap(bitmap, ticketRecord.etat, ((Number) pair.getSecond()).floatValue(), (ArrayList) ocrResult.amounts);
                String str = PharmacieStore.findMatch((ArrayList) ocrResult.lines);
                // A matched name equal to currentName is passed on as null.
                if (str != null && str.equals(PharmacieStore.currentName)) {
                    str = null;
                }
                activity.handler.post(new ScanResultHandler(activity, ticketRecord, bitmap, cropBitmap, str));
                return;
            }
            // If no ticket was built and elapsedRealtime is 4000 or more above averageLuma,
            // scanning stops and the full frame goes to ScanTaskRunnable 27.
            if (elapsedRealtime - activity.averageLuma >= 4000) {
                activity.isTapRecent = false;
                activity.idle = true;
                activity.handler.post(new ScanTaskRunnable(activity, 27, (Bitmap) ScanActivity.convertToBitmap(imageProxy).getFirst()));
                return;
            }
            if (lowLight != activity.lowLight) {
                activity.handler.post(new ScanStateUpdate(activity, lowLight, 1));
            }
        } catch (Exception e) {
            // A frame that cannot be read is dropped.
        } finally {
            // The proxy is closed on every path, including early returns and exceptions, because
            // CameraX sends no more frames to the analyzer until it is closed.
            imageProxy.close();
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        final Boolean granted = (Boolean) obj;
        if (granted.booleanValue()) {
            activity.setMode(ReadState.VISEUR);
            activity.startCamera();
            return;
        }
        // After a denial, shouldShowRequestPermissionRationale returns false when Android will not
        // show the prompt again. permissionBlocked records that before the mode becomes REFUS.
        activity.permissionBlocked = !activity.shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
        activity.setMode(ReadState.REFUS);
    }
}
