// Stand-in for an AutoValue-style builder of ML Kit's options.
package builders;

public class Builder {
    public Object result;
    public Object value;
}
