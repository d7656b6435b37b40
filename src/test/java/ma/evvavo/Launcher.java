package ma.evvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (not a test): runs one screen of the app under Robolectric, prints its view tree and
 * saves a picture of its window in target/NAME.png.
 * mvn -q -B process-test-classes exec:java -Dlauncher="PharmacieActivity [extra=value ...] [<file ...] [step ...]"
 * A "<file" before any step shares that file to the screen (ACTION_SEND, or ACTION_SEND_MULTIPLE
 * for several). Then each step, underscores standing for spaces: "+Text" taps the view whose text
 * is that text, else starts so, else whose content description does, or the item of a dialog's
 * list; a screen it opens is started in turn, a screen it finishes closed. "~text" types into the
 * focused field, "@N" waits N seconds with the app's clock, "^KEY" presses a key (^VOLUME_DOWN),
 * "<file,file" answers the file picker with those files, "%folder" is what the camera sees from
 * then on, and "!" refuses the permission that the screen asks (the others are allowed).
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
        ArrayList<Uri> shared = new ArrayList<>();
        int i = 1;
        for (; i < args.length && "+~@!^%".indexOf(args[i].charAt(0)) < 0; i++) {
            if (args[i].startsWith("<")) {
                shared.add(Uri.fromFile(new File(args[i].substring(1))));
            } else {
                String[] pair = args[i].split("=", 2);
                intent.putExtra(pair[0], pair[1]);
            }
        }
        if (shared.size() == 1) {
            intent.setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, shared.get(0));
        } else if (shared.size() > 1) {
            intent.setAction(Intent.ACTION_SEND_MULTIPLE).putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared);
        }
        ArrayDeque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
        screens.push(Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup());
        Activity activity = screens.peek().get();
        ShadowLooper.idleMainLooper();
        boolean refuse = false;
        for (; ; i++) {
            if (i < args.length && args[i].equals("!")) {
                refuse = true;
                continue;
            }
            answerAsked(activity, !refuse);
            refuse = false;
            if (i == args.length) {
                break;
            }
            String raw = args[i].substring(1);
            String text = raw.replace('_', ' ');
            View root = window(activity);
            if (args[i].startsWith("@")) {
                for (long end = System.currentTimeMillis() + 1000 * Long.parseLong(text); System.currentTimeMillis() < end; ) {
                    Thread.sleep(100);
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                }
            } else if (args[i].startsWith("~")) {
                ((TextView) root.findFocus()).setText(text);
            } else if (args[i].startsWith("^")) {
                int key = KeyEvent.keyCodeFromString("KEYCODE_" + raw);
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
                activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            } else if (args[i].startsWith("<")) {
                pick(activity, raw.split(","));
            } else if (args[i].startsWith("%")) {
                System.setProperty("evvavo.camera.dir", raw);
            } else if (!pickItem(text)) {
                View target = find(root, text, true);
                target = target != null ? target : find(root, text, false);
                if (target == null) {
                    throw new IllegalStateException("Nothing shows \"" + text + "\"");
                }
                if (target instanceof EditText) {
                    target.requestFocus();
                }
                target.performClick();
            }
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            ArrayList<Intent> started = new ArrayList<>();
            for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            // A finished screen closes; the one it uncovers comes back unless it opened another.
            boolean uncovered = activity.isFinishing() && screens.size() > 1;
            if (uncovered) {
                screens.pop().pause().stop().destroy();
            }
            for (Intent next : started) {
                if (next.getComponent() == null) {
                    System.out.println("(another app is asked: " + next + ")");
                } else {
                    if (!uncovered) {
                        screens.peek().pause().stop();
                    }
                    uncovered = false;
                    screens.push(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
                }
            }
            if (uncovered) {
                screens.peek().restart().start().resume();
            }
            activity = screens.peek().get();
            ShadowLooper.idleMainLooper();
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

    /**
     * The user answers the permission that the screen asks for. As on a phone, a first refusal
     * lets the app explain and ask again; a second one doesn't.
     */
    private static void answerAsked(Activity activity, boolean allow) {
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        if (asked != null && asked != answered) {
            answered = asked;
            int[] results = new int[asked.requestedPermissions.length];
            if (allow) {
                Shadows.shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            } else {
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                for (String permission : asked.requestedPermissions) {
                    Shadows.shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission,
                            !activity.shouldShowRequestPermissionRationale(permission));
                }
            }
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The system's file picker, last asked for, answers with these files. */
    private static void pick(Activity activity, String[] paths) {
        ShadowActivity.IntentForResult asked = null;
        for (ShadowActivity.IntentForResult next; (next = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            asked = next;
        }
        Uri[] files = new Uri[paths.length];
        for (int i = 0; i < paths.length; i++) {
            files[i] = Uri.fromFile(new File(paths[i]));
        }
        Screens.answerPicker(activity, asked.intent, files);
    }

    /** Taps the item of the showing dialog's list that shows that text. */
    private static boolean pickItem(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog instanceof AlertDialog && dialog.isShowing() ? ((AlertDialog) dialog).getListView() : null;
        for (int i = 0; list != null && i < list.getCount(); i++) {
            if (String.valueOf(list.getItemAtPosition(i)).equals(text)) {
                return list.performItemClick(null, i, list.getItemIdAtPosition(i));
            }
        }
        return false;
    }

    /** The window of the dialog that this screen shows, else the screen's. */
    private static View window(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog != null ? dialog.getContext() : null;
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return (owner == activity && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
    }

    /**
     * The view whose text (or content description) is, or else starts with, that text; or the
     * clickable view holding it; or the field that it is the label of.
     */
    private static View find(View view, String text, boolean whole) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        for (CharSequence shown : new CharSequence[]{view instanceof TextView ? ((TextView) view).getText() : null, view.getContentDescription()}) {
            if (shown != null && (whole ? shown.toString().equals(text) : shown.toString().startsWith(text))) {
                if (view.getLabelFor() != View.NO_ID) {
                    return view.getRootView().findViewById(view.getLabelFor());
                }
                View clickable = view;
                while (!clickable.isClickable() && clickable.getParent() instanceof View) {
                    clickable = (View) clickable.getParent();
                }
                return clickable.isClickable() ? clickable : view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, whole);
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
