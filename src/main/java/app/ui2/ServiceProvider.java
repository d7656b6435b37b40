package app.ui2;

import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public final class ServiceProvider implements n5.a_2 {
    public final int mode;

    public ServiceProvider(int i) {
        this.mode = i;
    }

    /**
     * Mode 0 returns e5.d_2.c and mode 1 returns false. Any other mode requests an ML Kit Latin
     * text recognizer with default options on each call.
     */
    @Override
    public final Object a() {
        switch (this.mode) {
            case 0:
                return e5.d_2.c;
            case 1:
                return Boolean.FALSE;
            default:
                return TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        }
    }
}
