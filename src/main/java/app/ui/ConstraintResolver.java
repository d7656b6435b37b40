/*
 * Abstract hooks taking a target with expected and update values, each returning a boolean, plus
 * two void operations on ThreadNode; subclasses supply all behavior.
 */
package app.ui;

import sync.AtomicTarget;
import sync.LinkEntry;
import sync.ThreadNode;

public abstract class ConstraintResolver {
    public abstract boolean canMerge(AtomicTarget target, LinkEntry expected, LinkEntry update);

    public abstract boolean canReplace(AtomicTarget target, Object expected, Object update);

    public abstract boolean canSwap(AtomicTarget target, ThreadNode expected, ThreadNode update);

    public abstract void lockNode(ThreadNode node, Thread thread);

    public abstract void moveEdge(ThreadNode node, ThreadNode next);
}
