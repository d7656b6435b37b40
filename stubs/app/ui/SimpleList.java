// Stand-in for Guava's ImmutableList as ML Kit shades it.
package app.ui;

public class SimpleList {
    public static ArraySimpleList wrap(int size, Object[] items) {
        return new ArraySimpleList();
    }
}
