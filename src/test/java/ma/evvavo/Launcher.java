package ma.evvavo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (not a test): runs one screen of the app under Robolectric, prints its view tree and
 * saves a picture of its window in target/NAME.png.
 * mvn -q -B process-test-classes exec:java -Dlauncher="PharmacieActivity [extra=value ...] [+Text ...]"
 * Each "+Text" then taps the view whose text starts so (underscores stand for spaces); a screen it
 * opens is started in turn. "~text" types into the focused field, "@N" waits N seconds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("launcher.args", String.join(" ", args));
        Result result = new JUnitCore().run(Launcher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() throws Exception {
        String[] args = System.getProperty("launcher.args").trim().split(" +");
        String name = args[0].contains(".") ? args[0] : "ma.evvavo." + args[0];
        Intent intent = new Intent();
        int i = 1;
        for (; i < args.length && "+~@".indexOf(args[i].charAt(0)) < 0; i++) {
            String[] pair = args[i].split("=", 2);
            intent.putExtra(pair[0], pair[1]);
        }
        java.util.ArrayDeque<org.robolectric.android.controller.ActivityController<? extends Activity>> screens = new java.util.ArrayDeque<>();
        screens.push(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
        Activity activity = screens.peek().get();
        ShadowLooper.idleMainLooper();
        allowAsked(activity);
        for (; i < args.length; i++) {
            String text = args[i].substring(1).replace('_', ' ');
            View root = window(activity);
            if (args[i].startsWith("@")) {
                for (long end = System.currentTimeMillis() + 1000 * Long.parseLong(text); System.currentTimeMillis() < end; ) {
                    Thread.sleep(100);
                    ShadowLooper.idleMainLooper();
                }
            } else if (args[i].startsWith("~")) {
                ((TextView) root.findFocus()).setText(text);
            } else {
                View target = find(root, text);
                if (target == null) {
                    throw new IllegalStateException("Nothing shows \"" + text + "\"");
                }
                target.performClick();
            }
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            java.util.ArrayList<Intent> started = new java.util.ArrayList<>();
            for (Intent next; (next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            if (started.isEmpty() && activity.isFinishing() && screens.size() > 1) {
                screens.pop().pause().stop().destroy();
                screens.peek().restart().start().resume();
            }
            for (Intent next : started) {
                if (next.getComponent() == null) {
                    System.out.println("(another app is asked: " + next + ")");
                } else {
                    screens.peek().pause().stop();
                    screens.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
                }
            }
            activity = screens.peek().get();
            ShadowLooper.idleMainLooper();
            allowAsked(activity);
        }
        View root = window(activity);
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String file = "target/" + activity.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file);
    }

    private static Object answered;

    /** The user allows the permission that the screen asks for. */
    private static void allowAsked(Activity activity) {
        org.robolectric.shadows.ShadowActivity screen = org.robolectric.Shadows.shadowOf(activity);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The showing dialog's window, else the activity's. */
    private static View window(Activity activity) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
    }

    /** The view whose text starts with that text, or the clickable view holding it. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(text)) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                clickable = (View) clickable.getParent();
            }
            return clickable.isClickable() ? clickable : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
