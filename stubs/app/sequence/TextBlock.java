// Stand-in for kotlin-stdlib's Sequence as Wrapper and SequenceLists name it.
package app.sequence;

public interface TextBlock<T> extends GeneratorSequence<T> {
}
