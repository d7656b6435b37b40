/*
 * Declares three constants, ABSENTE, FAIBLE and BONNE, in that order, with no behaviour.
 */
package app.ui2;

public enum ReadQuality {
    ABSENTE,
    FAIBLE,
    BONNE
}
