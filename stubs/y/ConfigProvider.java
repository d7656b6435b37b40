// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package y;

public interface ConfigProvider {
    Object ROW_ITEM_OPTION = new Object();

    default CaptureType getCaptureType() {
        return null;
    }

    default Config getConfig() {
        return null;
    }
}
