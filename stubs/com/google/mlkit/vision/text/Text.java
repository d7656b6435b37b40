// Stand-in for ML Kit's recognised Text: blocks of lines, each with its text and box.
package com.google.mlkit.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class Text {
    private final List<TextBlock> blocks;

    public Text(List<TextBlock> blocks) {
        this.blocks = blocks;
    }

    public List<TextBlock> getTextBlocks() {
        return blocks;
    }

    public String getText() {
        StringBuilder text = new StringBuilder();
        for (TextBlock block : blocks) {
            text.append(text.length() == 0 ? "" : "\n").append(block.getText());
        }
        return text.toString();
    }

    public static class TextBlock {
        private final List<Line> lines;

        public TextBlock(List<Line> lines) {
            this.lines = lines;
        }

        public List<Line> getLines() {
            return lines;
        }

        public String getText() {
            List<String> texts = new ArrayList<>();
            for (Line line : lines) {
                texts.add(line.getText());
            }
            return String.join("\n", texts);
        }
    }

    public static class Line {
        private final String text;
        private final Rect box;

        public Line(String text, Rect box) {
            this.text = text;
            this.box = box;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return box;
        }

        /** The box's corners, clockwise from the top left. */
        public Point[] getCornerPoints() {
            // Corners here always come from the upright box, so they never show a slant as ML
            // Kit's corner points can.
            return new Point[]{new Point(box.left, box.top), new Point(box.right, box.top), new Point(box.right, box.bottom), new Point(box.left, box.bottom)};
        }
    }
}
