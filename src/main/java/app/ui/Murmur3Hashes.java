package app.ui;

public abstract class Murmur3Hashes {
    // Murmur3 mixing of the object's hash code
    public static int hash(Object obj) {
        // Null hashes as 0, and mixing 0 stays 0.
        int value = obj != null ? obj.hashCode() : 0;
        return Integer.rotateLeft(value * -862048943, 15) * 461845907;
    }
}
