/*
 * Runs one of several small jobs picked by an integer kind, with the object the job works on
 * passed in as target. Each case casts target to the type its job expects, so a kind paired with
 * the wrong target type only fails with ClassCastException when run, not when the task is built.
 * The jobs include shutting down an executor, deleting a directory tree and making a short
 * vibration for a day activity.
 */
package app.ui2;

import java.io.File;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;

import kotlin.io.FileTreeWalk;
import kotlin.io.FilesKt;

import ma.evvavo.JourneeActivity;

public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;

    public BackgroundTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 to 6 have their own cases; every other value, negative ones included, goes to
        // the default case.
        switch (kind) {
            case 0:
                {
                    ExecutorService state = (ExecutorService) this.target;
                    // Any Throwable from shutdown, such as a SecurityException, is swallowed, so
                    // this job never throws out of run.
                    try {
                        state.shutdown();
                    } catch (Throwable e) {}
                    return;
                }
            case 1:
                {
                    // Deletes the directory tree bottom-up.
                    File root = (File) this.target;
                    // Bottom-up order visits children before their parent, so each directory has
                    // already been emptied by the time its own delete is tried.
                    FileTreeWalk walk = FilesKt.walkBottomUp(root);
                    Iterator files = walk.iterator();
                    outer: while (true) {
                        boolean allDeleted = true;
                        while (files.hasNext()) {
                            File file = (File) files.next();
                            // delete() is evaluated first for every entry, so one failure does not
                            // stop later deletions, and an entry that is already gone counts as
                            // done. No result is reported; the walk just ends when the iterator
                            // runs out.
                            if ((file.delete() || !file.exists()) && allDeleted) {
                                continue outer;
                            }
                            allDeleted = false;
                        }
                        return;
                    }
                }
            case 2:
                {
                    JourneeActivity activity = (JourneeActivity) this.target;
                    VibrationHelper.vibrate(activity, VibrationHelper.SHORT_PULSE);
                    return;
                }
            case 3:
                {
                    ((p.x0_2) ((k0.g_2) this.target).b).getClass();
                    return;
                }
            case 4:
                ((x.c_2) this.target).c();
                return;
            case 5:
                {
                    p.s_2 holder = (p.s_2) this.target;
                    if (holder.c.L == 4) {
                        holder.c.J(false);
                    }
                    return;
                }
            case 6:
                {
                    p.t_2 holder = (p.t_2) this.target;
                    if (holder.a.L == 9) {
                        holder.a.B();
                    }
                    return;
                }
            default:
                {
                    ((r0.l_2) this.target).cancel(true);
                    return;
                }
        }
    }
}
