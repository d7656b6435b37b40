// Stand-in for ML Kit's on-device text recognizer: each picture is read by Debian's tesseract
// (French), whose TSV output gives the words, lines, blocks and their boxes.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TextRecognizer {
    TextRecognizer() {
    }

    /**
     * Runs tesseract on the calling thread and returns a task that is already finished, where ML
     * Kit's process returns at once and completes later.
     */
    public Task<Text> process(InputImage image) {
        File png = null;
        try {
            png = File.createTempFile("ocr", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                image.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Process tesseract = new ProcessBuilder("tesseract", png.getPath(), "stdout", "-l", "fra", "tsv")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            List<String> rows = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(tesseract.getInputStream(), StandardCharsets.UTF_8))) {
                for (String row; (row = in.readLine()) != null; ) {
                    rows.add(row);
                }
            }
            if (tesseract.waitFor() != 0) {
                throw new IllegalStateException("tesseract failed");
            }
            return Tasks.forResult(parse(rows));
        } catch (Exception e) {
            return Tasks.forException(e);
        } finally {
            if (png != null) {
                png.delete();
            }
        }
    }

    /** TSV rows of level 5 are words; their block, paragraph and line numbers group them. */
    static Text parse(List<String> rows) {
        Map<String, List<Text.Line>> blocks = new LinkedHashMap<>();
        Map<String, StringBuilder> lineText = new LinkedHashMap<>();
        Map<String, Rect> lineBox = new LinkedHashMap<>();
        for (String row : rows) {
            String[] c = row.split("\t", -1);
            if (c.length < 12 || !c[0].equals("5") || c[11].trim().isEmpty()) {
                continue;
            }
            String line = c[2] + "/" + c[3] + "/" + c[4];
            int left = Integer.parseInt(c[6]);
            int top = Integer.parseInt(c[7]);
            Rect word = new Rect(left, top, left + Integer.parseInt(c[8]), top + Integer.parseInt(c[9]));
            if (!lineText.containsKey(line)) {
                lineText.put(line, new StringBuilder(c[11].trim()));
                lineBox.put(line, word);
                blocks.computeIfAbsent(c[2], k -> new ArrayList<>());
            } else {
                lineText.get(line).append(' ').append(c[11].trim());
                lineBox.get(line).union(word);
            }
        }
        for (String line : lineText.keySet()) {
            blocks.get(line.substring(0, line.indexOf('/'))).add(new Text.Line(lineText.get(line).toString(), lineBox.get(line)));
        }
        List<Text.TextBlock> out = new ArrayList<>();
        for (List<Text.Line> lines : blocks.values()) {
            out.add(new Text.TextBlock(lines));
        }
        return new Text(out);
    }
}
