// Stand-in for Guava's collection base that Sets.removeAllImpl takes.
package containers;

public interface BaseCollection extends java.util.Collection {
}
