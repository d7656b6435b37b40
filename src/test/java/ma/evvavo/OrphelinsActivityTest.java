/*
 * Robolectric tests of the orphan-ticket list and of the photo viewer it opens. Before each test
 * two tickets, five days and one day back, are saved and their days closed, then a statement line
 * matching neither is added; the list groups tickets by how they stand against that statement. The
 * photo tests run with native graphics and read the zoom view's image matrix after feeding it
 * synthetic touch events.
 */
package ma.evvavo;

import static ma.evvavo.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.ui2.Ticket2;
import app.ui2.ZoomImageView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrphelinsActivityTest {
    /**
     * Five days back is older than the statement's date; one day back is newer.
     */
    private final String old = LocalDate.now().minusDays(5).toString();
    private final String recent = LocalDate.now().minusDays(1).toString();

    /** A day five days old whose ticket the statement lacks, and yesterday's, still waiting for it. */
    @Before
    public void orphans() {
        reset();
        companies("CENTRE");
        ticket(old, 1000, "000001", "1111");
        ticket(recent, 2000, "000002", "2222");
        closeDay(old);
        closeDay(recent);
        // Its date, three days back, falls between the two closed days; its code, card and amount
        // match neither ticket.
        statement("333333 " + LocalDate.now().minusDays(3) + " 4821XXXXXX9999 55,00");
    }

    @Test
    public void theOrphansShowByDayWithTheirAgeAndThePendingOnes() {
        OrphelinsActivity activity = open(OrphelinsActivity.class, new Intent());
        assertTrue(shows(activity, "Non versés"));
        assertTrue(shows(activity, "Depuis 5 jours"));
        // The 1000 given to ticket() shows as 10,00 and is spoken as 10 dirhams in the row's
        // description.
        assertTrue(shows(activity, "1 ticket · 10,00"));
        // The amount's text view sits two levels below the row that carries the content
        // description.
        View row = (View) find(window(activity), "10,00").getParent().getParent();
        assertTrue(row.getContentDescription().toString().startsWith("10 dirhams. STAN 000001. Carte 1111."));
        assertTrue(shows(activity, "En attente du relevé (1)"));
        // The pending section starts folded, so its note isn't in the view tree until its header
        // is tapped.
        assertNull(find(window(activity), "Relevé pas encore arrivé"));
    }

    @Test
    public void theFoldedSectionsOpen() {
        // Code 000001, card ending 1111 and 10,00 match the five-day-old ticket, so it leaves the
        // unpaid list and shows among those recently found.
        statement("000001 " + LocalDate.now().minusDays(4) + " 4821XXXXXX1111 10,00");
        OrphelinsActivity activity = open(OrphelinsActivity.class, new Intent());
        assertFalse(shows(activity, "Non versés"));
        tap(activity, "En attente du relevé (1)");
        assertTrue(shows(activity, "Relevé pas encore arrivé"));
        tap(activity, "Retrouvés récemment (1)");
        assertTrue(find(window(activity), "Journée du").getText().toString().contains("retrouvé sur le relevé"));
    }

    @Test
    public void withNoOrphanTheScreenSaysSo() {
        // A second reset drops the setup's data, leaving a company with nothing recorded.
        reset();
        companies("AUTRE");
        OrphelinsActivity activity = open(OrphelinsActivity.class, new Intent());
        assertTrue(shows(activity, "Aucun ticket orphelin"));
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anOrphanOpensItsDayAndItsThumbnailItsPhoto() {
        OrphelinsActivity activity = open(OrphelinsActivity.class, new Intent());
        tap(activity, "10,00");
        Intent day = started(activity);
        assertEquals(JourneeActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(old, day.getStringExtra("date"));
        tapDescribed(activity, "Photo");
        Intent photo = started(activity);
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(ledger().getDay(old).items.get(0).photo, photo.getStringExtra("photo"));
    }

    /**
     * getValues fills the 3x3 matrix row by row, so MSCALE_X is index 0 and MTRANS_X index 2.
     */
    private static float[] values(ImageView view) {
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return v;
    }

    /**
     * Two pointers, ids 0 and 1, on a horizontal line through (160, 200), each spread pixels from
     * the centre, so they are 2 × spread apart, e.g. 200 for spread 100. The trailing arguments
     * set x and y precision to 1 and everything else to 0.
     */
    private static MotionEvent two(int action, float spread) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 160 - spread;
        at[0].y = 200;
        at[1].x = 160 + spread;
        at[1].y = 200;
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void thePhotoFitsTheScreenZoomsWithTwoFingersAndMovesWithOne() {
        Ticket2 ticket = ledger().getDay(old).items.get(0);
        PhotoActivity activity = open(PhotoActivity.class, new Intent().putExtra("photo", ticket.photo));
        ZoomImageView image = findZoom(activity);
        assertNotNull(image.getDrawable());
        // The fitted scale is the smaller of width/60 and height/120, so the picture fits both
        // ways; a 320 by 480 view gives min(5.33, 4) = 4.
        float fit = Math.min((float) image.getWidth() / 60, (float) image.getHeight() / 120);
        assertEquals(fit, values(image)[Matrix.MSCALE_X], 0.01f);
        long start = SystemClock.uptimeMillis();
        image.onTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 60, 200, 0));
        // The second finger goes down at pointer index 1, encoded in the action's index bits; the
        // fingers then spread from 200 to 280 to 360 pixels apart, a 1.8 ratio, well above the 1.2
        // the check demands.
        image.onTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100));
        image.onTouchEvent(two(MotionEvent.ACTION_MOVE, 140));
        image.onTouchEvent(two(MotionEvent.ACTION_MOVE, 180));
        image.onTouchEvent(two(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 180));
        image.onTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_UP, 60, 200, 0));
        assertTrue(values(image)[Matrix.MSCALE_X] > fit * 1.2f);
        float x = values(image)[Matrix.MTRANS_X];
        long now = SystemClock.uptimeMillis();
        // With one finger, a 30-pixel move to the right should shift the translation by 30, within
        // half a pixel.
        image.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        image.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 130, 100, 0));
        assertEquals(x + 30, values(image)[Matrix.MTRANS_X], 0.5f);
    }

    /**
     * Looks the zoom view up by its content description; get(0) throws if no view carries it.
     */
    private static ZoomImageView findZoom(PhotoActivity activity) {
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "Photo du ticket", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return (ZoomImageView) found.get(0);
    }

    @Test
    public void aMissingPhotoLeavesTheScreenEmpty() {
        PhotoActivity activity = open(PhotoActivity.class, new Intent().putExtra("photo", "absente.jpg"));
        assertNull(findZoom(activity).getDrawable());
        back(activity);
        assertTrue(activity.isFinishing());
    }
}
