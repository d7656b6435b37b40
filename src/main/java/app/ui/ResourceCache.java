/*
 * Abstract Closeable base holding one static HashMap shared by every user.
 */
package app.ui;

import java.io.Closeable;
import java.util.HashMap;

public abstract class ResourceCache implements Closeable {
    public static final HashMap cache = new HashMap<>();
}
