// Stand-in for a CameraX / camera2 internal that CameraHolder's library roles use; no job runs them.
package s;

public final class Services {
    public static final Services INSTANCE = new Services();

    public Object get(Class type) {
        return null;
    }
}
