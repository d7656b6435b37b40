// Stand-in for a part of kotlin-stdlib's SequencesKt facade chain, which SequenceLists' base extends.
package app.ui;

public abstract class zb {
}
