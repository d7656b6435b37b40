// Stand-in for androidx.core's PathParser.PathDataNode.
package graphics;

public class PathNode {
    public final char type;
    public final float[] params;

    public PathNode(char type, float[] params) {
        this.type = type;
        this.params = params;
    }

    public PathNode(PathNode other) {
        this(other.type, other.params.clone());
    }
}
