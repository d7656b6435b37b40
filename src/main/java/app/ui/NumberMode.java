/*
 * Three-valued enum that selects a number mode; it carries no behavior of its own.
 */
package app.ui;

public enum NumberMode {
    DEFAULT,
    SIGNED,
    FIXED
}
