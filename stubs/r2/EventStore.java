// Stand-in for a Google datatransport internal that CameraHolder's library roles use; no job runs them.
package r2;

public class EventStore extends StoreBase {
    public final Config config = new Config();

    public static class Config {
        public int loadBatchSize;
    }

    public static Long findContextId(android.database.sqlite.SQLiteDatabase db, l2.TransportContext context) {
        return null;
    }

    public static void forEachRow(android.database.Cursor cursor, Object consumer) {
        cursor.close();
    }

    public Object runInTransaction(Object function) {
        return null;
    }
}
