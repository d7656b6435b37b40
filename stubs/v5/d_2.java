// Stand-in for kotlin-stdlib's generator lambdas that Regex.findAll builds, as SequenceIterator reads them.
package v5;

public interface d_2 {
    Object a();
}
