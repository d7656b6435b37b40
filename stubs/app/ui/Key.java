// Stand-in for an ML Kit option key.
package app.ui;

public class Key {
}
