// Stand-in for ML Kit's common telemetry internals, which its model manager calls; no job runs them.
package app.ui;

public class SimpleMap extends java.util.HashMap {
    public static SimpleMap create(int size, Object[] keysAndValues, Object builder) {
        SimpleMap map = new SimpleMap();
        for (int i = 0; i < size; i++) {
            map.put(keysAndValues[2 * i], keysAndValues[2 * i + 1]);
        }
        return map;
    }
}
