/*
 * Interface for types that report a count as an int.
 */
package app.ui;

public interface Countable {
    int count();
}
