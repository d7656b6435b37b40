// Stand-in for an entry of an ML Kit option list.
package app.ui;

public class Entry {
}
