/*
 * Declares two constants: NON_CONTROLEE has ordinal 0 and ENREGISTREE has ordinal 1.
 */
package app.ui2;

public enum ControleState {
    NON_CONTROLEE,
    ENREGISTREE;
}
