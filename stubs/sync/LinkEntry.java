// Stand-in for androidx.concurrent's listener node.
package sync;

public class LinkEntry {
}
