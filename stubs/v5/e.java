// Stand-in for kotlin-stdlib's generator lambdas that Regex.findAll builds, as SequenceIterator reads them.
package v5;

public class e {
    public static final e j = new e();

    public Object b(Object previous) {
        return null;
    }
}
