/*
 * Value type with no fields: all instances are equal, share one fixed hash code and print the same
 * fixed description.
 */
package app.ui;

public final class MlKitLoggingOptions {
    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MlKitLoggingOptions)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return -228219804;
    }

    @Override
    public final String toString() {
        return "MLKitLoggingOptions{libraryName=common, enableFirelog=true, firelogEventType=1}";
    }
}
