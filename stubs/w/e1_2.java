// Stand-in for a CameraX internal that the library roles of Wrapper, LayoutTaskRunnable and MeteringRepeatingConfig use; no job runs them.
package w;

public class e1_2 implements r0_2 {
    private final r0_2 image;

    public e1_2(r0_2 image, android.util.Size size, c0.c_2 info) {
        this.image = image;
    }

    @Override
    public int getWidth() {
        return image.getWidth();
    }

    @Override
    public int getHeight() {
        return image.getHeight();
    }

    @Override
    public k0.i_2 b() {
        return image.b();
    }

    @Override
    public void close() {
        image.close();
    }
}
