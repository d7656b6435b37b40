package app.ui2;

import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ServiceProvider implements Function0 {
    public final int mode;

    public ServiceProvider(int mode) {
        this.mode = mode;
    }

    /**
     * Mode 0 returns Unit.INSTANCE and mode 1 returns false. Any other mode requests an ML Kit Latin
     * text recognizer with default options on each call.
     */
    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Boolean.FALSE;
            default:
                return TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        }
    }
}
