// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package y;

public class MutableConfig implements Config {
    public static MutableConfig create() {
        return new MutableConfig();
    }

    public void insert(Object option, Object value) {
    }
}
