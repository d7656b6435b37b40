package app.ui2;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.camera.core.Camera;

import ma.evvavo.ScanActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Several kinds share a behaviour: 0 and 12 reset state, 1 and 14 start reading, 2 and 10 stop
 * scanning, 4, 9 and 11 return to the viewfinder, and 7, 8 and default exit.
 */
public final class ScanScreenAction implements Function0 {
    public final int kind;
    public final ScanActivity activity;

    public ScanScreenAction(ScanActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ReadState viewfinder = ReadState.VISEUR;
        switch (kind) {
            case 0: {
                activity.resetState();
                break;
            }
            case 1: {
                activity.startReading();
                break;
            }
            case 2: {
                activity.setScanning(false);
                break;
            }
            case 3: {
                activity.announceLine();
                break;
            }
            case 4: {
                activity.resetToViewfinder();
                break;
            }
            case 5: {
                // The read mode is entered only with a pending ticket and no amount check
                // required. Otherwise the screen returns to the viewfinder.
                if (activity.pendingTicket != null && !activity.verifyAmount) {
                    activity.setMode(ReadState.LU);
                } else {
                    activity.resetToViewfinder();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                // Bascule de la lampe torche.
                if (!activity.isTapRecent()) {
                    // Taps that come too soon after the previous one are ignored, and nothing
                    // happens until a camera is bound.
                    Camera camera = activity.camera;
                    if (camera != null) {
                        // The stored flag is flipped first, and the new value is then sent to the
                        // camera.
                        boolean torchOn = activity.torchOn ^= true;
                        camera.getCameraControl().enableTorch(torchOn);
                        // The viewfinder mode is set again only when it is already active. Other
                        // modes are left unchanged.
                        if (activity.mode == viewfinder) {
                            activity.setMode(viewfinder);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 7: {
                activity.exitScreen();
                break;
            }
            case 8: {
                activity.exitScreen();
                break;
            }
            case 9: {
                activity.resetToViewfinder();
                break;
            }
            case 10: {
                activity.setScanning(false);
                break;
            }
            case 11: {
                activity.resetToViewfinder();
                break;
            }
            case 12: {
                activity.resetState();
                break;
            }
            case 13: {
                // Permission caméra : démarrage, demande, ou renvoi vers les réglages de l'application.
                if (activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // With the permission granted, the viewfinder starts.
                    activity.setMode(viewfinder);
                    activity.startCamera();
                } else if (!activity.permissionBlocked) {
                    // Not yet blocked, so the system permission prompt is shown again.
                    activity.cameraPermissionLauncher.launch(Manifest.permission.CAMERA);
                } else {
                    // Once blocked, the app's own system settings page opens instead. It is
                    // addressed with a "package:" URI.
                    activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null)));
                }
                return Unit.INSTANCE;
            }
            case 14: {
                activity.startReading();
                break;
            }
            default: {
                activity.exitScreen();
            }
        }
        return Unit.INSTANCE;
    }
}
