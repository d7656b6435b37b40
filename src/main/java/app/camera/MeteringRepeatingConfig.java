package app.camera;

import java.util.UUID;

import y.CaptureType;
import y.ConfigProvider;
import y.MutableConfig;

public final class MeteringRepeatingConfig implements ConfigProvider {
    public final y.Config config;

    public MeteringRepeatingConfig() {
        MutableConfig _mc = MutableConfig.create();

        _mc.insert(ConfigProvider.ROW_ITEM_OPTION, new RowItem());
        _mc.insert(y.Option.INPUT_FORMAT, 34);
        _mc.insert(c0.OptionIds.TARGET_CLASS, EventBuilder.class);
        // A random UUID suffix gives each instance a distinct target name, even for the same
        // class.
        final String s = EventBuilder.class.getCanonicalName() + "-" + UUID.randomUUID();
        _mc.insert(c0.OptionIds.TARGET_NAME, s);

        this.config = _mc;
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
