/*
 * Keeps objects under string keys through weak references, so a stored value can be garbage
 * collected once nothing else holds it, after which getData returns null.
 */
package lk.wixis360.project.gradefivetuition.data;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DataHolder {
    private Map<String, WeakReference<Object>> data;

    private static final DataHolder holder = new DataHolder();

    public static DataHolder getInstance() {
        return holder;
    }

    public DataHolder() {
        data = new HashMap<>();
    }

    public void putData(String key, Object value) {
        // Putting under an existing key replaces the earlier reference.
        data.put(key, new WeakReference<>(value));
    }

    public Object getData(String key) {
        WeakReference<Object> wr = data.get(key);
        // Null means either an unknown key or a value already collected.
        return wr == null ? null : wr.get();
    }

}
