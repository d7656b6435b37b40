// Stand-in for Guava's Function, as ML Kit shades it.
package mapping;

public interface ElementMapper {
    Object apply(Object element);
}
