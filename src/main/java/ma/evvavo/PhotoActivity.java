/*
 * Shows one ticket photo in a zoomable view that fills the space below a header with a back
 * action. The image path comes from the "photo" intent extra and is handed, with the display
 * metrics, to PharmacieStore.load through a PhotoLoadAction aimed at that view.
 */
package ma.evvavo;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;


import app.ui2.BaseActivity;
import app.ui2.PharmacieStore;
import app.ui2.PhotoLoadAction;
import app.ui2.BackAction;
import app.ui2.ZoomImageView;

/**
 * Affiche la photo du ticket.
 */
public final class PhotoActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getRoot().addView((View) createHeaderBar("Photo du ticket", new BackAction(this), null).getFirst());

        ZoomImageView imageTicket = new ZoomImageView(this);
        imageTicket.setContentDescription("Photo du ticket");
        getRoot().addView(imageTicket, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        String extraPhoto = getIntent().getStringExtra("photo");
        // A missing extra becomes an empty path, so the load action always receives a non-null
        // string.
        String cheminPhoto = extraPhoto == null ? "" : extraPhoto;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        PharmacieStore.load(this, new PhotoLoadAction(cheminPhoto, metrics, this, imageTicket));
    }
}
