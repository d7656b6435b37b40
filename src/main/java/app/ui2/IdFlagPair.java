/*
 * Holds an immutable pairing of a long id with a boolean flag.
 */
package app.ui2;

public final class IdFlagPair {
    public final boolean flagged;
    public final long id;

    public IdFlagPair(long id, boolean flagged) {
        this.id = id;
        this.flagged = flagged;
    }
}
