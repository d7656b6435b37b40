/*
 * Callback that loads the stored photo named by path into the zoomable image view and ignores the
 * Ledger it is given. The file is resolved through the store's depot, requested at the screen's
 * longest side, and handed to a ContentRenderer that targets the view.
 */
package app.ui2;

import android.util.DisplayMetrics;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import ma.evvavo.PhotoActivity;

public final class PhotoLoadAction implements Function1<Ledger, Unit> {
    public final String path;
    public final DisplayMetrics metrics;
    public final PhotoActivity activity;
    public final ZoomImageView source;


    public PhotoLoadAction(String path, DisplayMetrics displayMetrics, PhotoActivity photoActivity, ZoomImageView zoomImageView) {
        this.path = path;
        this.metrics = displayMetrics;
        this.activity = photoActivity;
        this.source = zoomImageView;
    }

    @Override
    public final Unit invoke(Ledger ledger) {
        String str = this.path;
        // A blank path means there is no photo, so nothing is loaded and the callback just
        // returns.
        if (!StringsKt.isBlank(str)) {
            File file = PharmacieStore.getDepot().getFile(str);
            // For a 1080 by 2340 pixel screen, the requested size is max(1080, 2340) = 2340.
            DisplayMetrics displayMetrics = this.metrics;
            // Charge la photo a la taille du plus grand cote de l'ecran
            FileLoader.loadFile(file, Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels), new ContentRenderer(activity, 4, this.source));
        }
        return Unit.INSTANCE;
    }
}
