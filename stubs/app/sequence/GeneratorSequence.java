// Stand-in for kotlin-stdlib's GeneratorSequence as the shrunk SequenceIterator reads it.
package app.sequence;

public interface GeneratorSequence<T> extends kotlin.sequences.Sequence<T> {
    default Object getGetInitialValue() {
        return null;
    }
}
