/*
 * Reading states as bare constants, with no fields or behavior.
 */
package app.ui2;

public enum ReadState {
    VISEUR,
    LU,
    SAISIE,
    DATE,
    ILLISIBLE,
    PAUSE,
    REFUS;

    ReadState() {}
}
