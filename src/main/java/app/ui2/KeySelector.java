package app.ui2;

import com.google.mlkit.vision.text.Text;

import kotlin.jvm.functions.Function1;

/**
 * The sort keys of the OCR layout: 10 and 11 a positioned box's offset across and along the
 * reading direction, 15 and 16 a recognised line's vertical centre and left edge.
 */
public final class KeySelector implements Function1 {
    public final int kind;

    public KeySelector(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object item) {
        switch (kind) {
            case 10:
                return ((PositionedItem) item).offsetY;
            case 11:
                return ((PositionedItem) item).offsetX;
            case 15:
                return ((Text.Line) item).getBoundingBox().centerY();
            default:
                return ((Text.Line) item).getBoundingBox().left;
        }
    }
}
