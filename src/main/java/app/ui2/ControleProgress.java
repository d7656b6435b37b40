/*
 * Declares six fixed constants; declaration order sets each one's ordinal.
 */
package app.ui2;

public enum ControleProgress {
    EN_COURS,
    VERSE,
    ECART,
    EN_ATTENTE,
    ORPHELIN,
    RETROUVE;
}
