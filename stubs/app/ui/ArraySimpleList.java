// Stand-in for Guava's RegularImmutableList as ML Kit shades it.
package app.ui;

public class ArraySimpleList extends SimpleList {
}
