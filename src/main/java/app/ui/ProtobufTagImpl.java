/*
 * Hand-built DescriptorTarget instance carrying one tag, which the ProtoStubChain classes pass to
 * ProtoUtils.annotate; annotationType reports DescriptorTarget, and equality and hashing turn on
 * tag alone.
 */
package app.ui;

public final class ProtobufTagImpl implements DescriptorTarget {
    public final int tag;

    public ProtobufTagImpl(int tag) {
        this.tag = tag;
    }

    @Override
    public final Class annotationType() {
        return DescriptorTarget.class;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Any other class, even another DescriptorTarget implementation, counts as unequal.
            if (!(obj instanceof ProtobufTagImpl)) {
                return false;
            }
            ProtobufTagImpl protobuf = (ProtobufTagImpl) obj;
            if (tag != protobuf.tag || !NumberMode.DEFAULT.equals(NumberMode.DEFAULT)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Equal tags give equal hashes, since the NumberMode.DEFAULT term is the same for every
        // instance.
        return ((tag ^ 0xde0d66)
                + ((NumberMode.DEFAULT.hashCode() ^ 0x79ad669e)));
    }

    @Override
    public final String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + tag + "intEncoding=" + NumberMode.DEFAULT + ')';
    }
}
