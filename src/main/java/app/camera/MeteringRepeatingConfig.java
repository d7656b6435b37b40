/*
 * Builds one mutable config per instance for the metering-repeating capture type, with a row item,
 * the private image format, a target class and a target name. getConfig returns that same object
 * on every call.
 */
package app.camera;

import android.graphics.ImageFormat;

import java.util.UUID;

import y.CaptureType;
import y.ConfigProvider;
import y.MutableConfig;

public final class MeteringRepeatingConfig implements ConfigProvider {
    public final y.Config config;

    public MeteringRepeatingConfig() {
        MutableConfig mutableConfig = MutableConfig.create();

        mutableConfig.insert(ConfigProvider.ROW_ITEM_OPTION, new RowItem());
        mutableConfig.insert(y.Option.INPUT_FORMAT, ImageFormat.PRIVATE);
        mutableConfig.insert(c0.OptionIds.TARGET_CLASS, EventBuilder.class);
        // The random UUID suffix gives each instance a distinct target name: the canonical class
        // name, a dash, then a fresh UUID.
        final String targetName = EventBuilder.class.getCanonicalName() + "-" + UUID.randomUUID();
        mutableConfig.insert(c0.OptionIds.TARGET_NAME, targetName);

        this.config = mutableConfig;
    }

    @Override
    public final CaptureType getCaptureType() {
        return CaptureType.METERING_REPEATING;
    }

    @Override
    public final y.Config getConfig() {
        return config;
    }
}
