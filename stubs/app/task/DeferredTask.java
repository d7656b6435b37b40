// Stand-in for kotlin-stdlib's deferred sequence as SequenceIterator names it.
package app.task;

public class DeferredTask {
    public Object holder;
}
