/*
 * Payment states as bare constants, with no fields or behavior.
 */
package app.ui2;

public enum PaymentStatus {
    VIDE,
    EN_ATTENTE,
    TOUT_VERSE,
    MANQUE,
    A_VERIFIER;

    PaymentStatus() {
    }
}
