// Stand-in for emoji2's EditText helpers that CameraHolder's library roles use; no job runs them.
package s1;

public class EditableFactory extends android.text.Editable.Factory {
    public static EditableFactory instance;
    public static final Object lock = new Object();
    public static Class watcherClass;
}
