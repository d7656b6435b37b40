/*
 * Runs one deferred action picked by an integer kind, passing an integer value to a target whose
 * type depends on that kind. Kinds 0 and 1 forward the value as a failure code to a callback. Kind
 * 2 closes surfaces of open capture sessions, and kind 3 settles a side sheet. Any other kind fits
 * a TextView's text by stepping its size down. The constructor only stores the fields, so a target
 * of the wrong type fails with ClassCastException when run() executes.
 */
package app.evvavo.task;

import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.sidesheet.SideSheetBehavior;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import camera2.CaptureSession;

import impl.CaptureCallback;
import impl.DeferrableSurface;

import kotlin.text.StringsKt;

/**
 * Runs one of several small tasks that take an integer value, selected by {@code kind}.
 */
public final class LayoutTaskRunnable implements Runnable {
    /**
     * Selects the switch branch in run(), and with it how target is cast and how value is used.
     */
    public final int kind;
    public final Object target;
    public final int value;

    public LayoutTaskRunnable(final Object target, final int value, final int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                ((TypefaceCallback) this.target).onTypefaceFailed(this.value);
                break;
            }
            case 1: {
                ((CaptureCallback)this.target).onCaptureFailed(this.value);
                break;
            }
            case 2: {
                final LinkedHashSet<CaptureSession> sessions = (LinkedHashSet<CaptureSession>)this.target;
                final int value = this.value;
                for (final CaptureSession session : sessions) {
                    // Only a value of 5 does any work; for any other value the loop visits each
                    // session and touches none of them.
                    if (value != 5) {
                        continue;
                    }
                    final Object lock = session.sessionLock;
                    // The open check and the surface loop both run under the session's lock, so
                    // other code holding that lock cannot change the session between the two.
                    synchronized (lock) {
                        if (session.isOpen() && session.deferrableSurfaces != null) {
                            session.log("Close DeferrableSurfaces for CameraDevice error.");
                            final Iterator<DeferrableSurface> iterator2 = session.deferrableSurfaces.iterator();
                            while (iterator2.hasNext()) {
                                iterator2.next().close();
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                final SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.target;
                // The view is reached through a reference that can be cleared; when it is gone the
                // task does nothing.
                final View view = (View)sideSheetBehavior.viewRef.get();
                if (view != null) {
                    sideSheetBehavior.startSettling(view, this.value, false);
                    break;
                }
                break;
            }
            default: {
                // Shrinks the text size in 2sp steps until the text fits the view
                final TextView textView = (TextView)this.target;
                final int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                final int height = textView.getHeight() - textView.getPaddingTop() - textView.getPaddingBottom();
                // Zero or negative space, as before the view is laid out, leaves the text size
                // unchanged.
                if (width > 0 && height > 0) {
                    // Splits on single spaces only; the empty pieces left by repeated spaces are
                    // dropped so they never count as words.
                    final Iterable<String> parts = StringsKt.split(textView.getText().toString(), new char[] { ' ' }, false, 0);
                    final ArrayList<String> words = new ArrayList<String>();
                    for (final String s : parts) {
                        if (s.length() > 0) {
                            words.add(s);
                        }
                    }
                    // Steps down from value while it is above 16: from 24 it tries 24, 22, 20 and
                    // 18, and if none fits it applies 16; an odd start such as 23 ends at 15.
                    int size = this.value;
                    while (size > 16) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)size);
                        final Iterator<String> iterator = words.iterator();
                        Float widestWord;
                        if (!iterator.hasNext()) {
                            widestWord = null;
                        }
                        else {
                            // Each word is measured with the paint at the size just set, so no
                            // single word may be wider than the line.
                            float widest = textView.getPaint().measureText(iterator.next());
                            while (iterator.hasNext()) {
                                widest = Math.max(widest, textView.getPaint().measureText(iterator.next()));
                            }
                            widestWord = widest;
                        }
                        // With no words the widest width is 0, so only the line count and height
                        // decide.
                        final float widestWidth = (widestWord != null) ? widestWord : 0.0f;
                        // Lays out the whole text at the available width with 0.95 line spacing,
                        // simple breaking and no hyphenation; its line count and height are what
                        // the fit test compares.
                        final StaticLayout layout = StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(), textView.getPaint(), width).setLineSpacing(0.0f, 0.95f).setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE).setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE).build();
                        if (widestWidth <= width && layout.getLineCount() <= textView.getMaxLines() && layout.getHeight() <= height) {
                            break;
                        }
                        size -= 2;
                    }
                    // Applies either the first size that fit or the value left when the loop
                    // stopped at 16 or below.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)size);
                    break;
                }
                break;
            }
        }
    }
}
