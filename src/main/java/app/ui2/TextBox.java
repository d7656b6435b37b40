/*
 * Holds one recognised text string with its box geometry and behaves as a value. Two boxes are
 * equal when the text and all five float fields match, and hashCode combines the same six fields.
 */
package app.ui2;

import kotlin.jvm.internal.Intrinsics;

public final class TextBox {
    public final float angle;
    public final float hauteur;
    public final float largeur;
    public final String texte;
    public final float x;
    public final float y;

    public TextBox(String texte, float x, float y, float largeur, float hauteur, float angle) {
        this.texte = texte;
        this.x = x;
        this.y = y;
        this.largeur = largeur;
        this.hauteur = hauteur;
        this.angle = angle;
    }

    /**
     * x is the left edge, so the centre adds half the width: x 10 and largeur 40 give 30. centerY
     * does the same with y and hauteur.
     */
    public final float centerX() {
        return (largeur / 2.0f) + x;
    }

    public final float centerY() {
        return (hauteur / 2.0f) + y;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextBox)) {
            return false;
        }
        TextBox textBox = (TextBox) obj;
        if (!Intrinsics.areEqual(texte, textBox.texte)) {
            return false;
        }
        // Float.compare, unlike ==, treats NaN as equal to NaN and tells 0.0f apart from -0.0f.
        // Float.hashCode follows the same rule, so equal boxes hash alike.
        if (Float.compare(x, textBox.x) != 0) {
            return false;
        }
        if (Float.compare(y, textBox.y) != 0) {
            return false;
        }
        if (Float.compare(largeur, textBox.largeur) != 0) {
            return false;
        }
        if (Float.compare(hauteur, textBox.hauteur) != 0) {
            return false;
        }
        return Float.compare(angle, textBox.angle) == 0;
    }

    @Override
    public final int hashCode() {
        int hash = this.texte.hashCode() * 31;
        hash = (Float.hashCode(x) + hash) * 31;
        hash = (Float.hashCode(y) + hash) * 31;
        hash = (Float.hashCode(largeur) + hash) * 31;
        hash = (Float.hashCode(hauteur) + hash) * 31;
        return Float.hashCode(angle) + hash;
    }

    @Override
    public final String toString() {
        return "Boite(texte=" + texte + ", x=" + x + ", y=" + y + ", largeur=" + largeur + ", hauteur=" + hauteur + ", angle=" + angle + ")";
    }
}
