/*
 * Declares a final screen that reuses JourneeActivity unchanged, overriding nothing.
 */
package ma.evvavo;

public final class ReleveActivity extends JourneeActivity { }
