/*
 * A text box paired with the x and y offsets at which it is placed.
 */
package app.ui2;

public final class PositionedItem {
    public final TextBox item;
    public final float offsetX, offsetY;

    public PositionedItem(float offsetX, float offsetY, TextBox item) {
        this.item = item;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
}
