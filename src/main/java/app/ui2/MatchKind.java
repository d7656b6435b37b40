/*
 * Declares five match-kind constants with no fields, methods or behaviour.
 */
package app.ui2;

public enum MatchKind {
    PLEIN,
    CONTOUR,
    EXACT,
    MODIFIER,
    PAVE
}
