/*
 * Keeps a process-wide registry that maps a request, identified by a key string, a command and a
 * sequence number, to an integer callback id, and maps that id to up to three callbacks: a
 * progress callback, an extra progress callback and a completion callback. register must run
 * before the by-key lookups can find anything, and unregister drops both the key mapping and the
 * id's callbacks. Both maps are static and shared by every caller, and no method synchronizes
 * access to them. Lookups return null when nothing matching is stored.
 */
package cn.jpush.im.android.util;

import android.text.TextUtils;
import android.util.SparseArray;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.api.BasicCallback;

import java.util.HashMap;
import java.util.Map;

public final class CallbackRegistry {
    /**
     * Composite key to callback id; several keys may point at the same id.
     */
    private static Map<String, Integer> keyToId;
    /**
     * Each array holds the progress callback in slot 0, the extra progress callback in slot 1 and
     * the BasicCallback in slot 2.
     */
    private static SparseArray<Object[]> callbacksById;
    private static final String[] strings;

    public static void register(String cn_key, String cmd, int seq, int cb_id, ProgressUpdateCallback cb, ProgressUpdateCallback e_cb, BasicCallback b_cb){
        Logger.d(strings[2], strings[9] + cn_key
            + strings[4] + seq + strings[10] + cb_id
            + strings[1] + cb + e_cb
            + b_cb);
        String key = buildKey(cn_key, cmd, seq);
        // buildKey returns null for invalid input, and HashMap accepts a null key, so all invalid
        // triples share one null entry.
        keyToId.put(key, cb_id);
        // Reusing an existing array merges registrations: null arguments keep earlier callbacks,
        // so registering cb and then b_cb under id 7 leaves both set.
        Object[] array = callbacksById.get(cb_id);
        if(array == null)
            array = new Object[3];

        if (cb != null) {
            array[0] = cb;
        }
        if(e_cb != null) {
            array[1] = e_cb;
        }
        if(b_cb != null) {
            array[2] = b_cb;
        }
        callbacksById.put(cb_id, array);
    }

    public static void unregister(String cn_key, String cmd, int seq) {
        Logger.d(strings[2], strings[6] + cn_key
            + strings[4] + seq);
        String key = buildKey(cn_key, cmd, seq);
        // The mapping is checked before unboxing to int, so an unknown key logs a warning instead
        // of throwing.
        if (keyToId.get(key) != null) {
            int id = keyToId.get(key);
            keyToId.remove(key);
            // This removes the callbacks for every other key mapped to the same id as well,
            // although those keys stay in keyToId.
            callbacksById.remove(id);
        } else {
            Logger.w(strings[2], strings[5]);
        }

    }


    public static ProgressUpdateCallback getProgressCallback(int id) {
        Object obj[] = callbacksById.get(id);
        // instanceof also rejects an empty slot.
        if(obj != null && (obj[0] instanceof ProgressUpdateCallback)) {
            Logger.d(strings[2], strings[0] + id
                + strings[1] + obj[0].toString());
            return (ProgressUpdateCallback)obj[0];
        }
        return null;
    }


    public static ProgressUpdateCallback getExtraProgressCallback(int id) {
        Object obj[] = callbacksById.get(id);
        if(obj != null && (obj[1] instanceof ProgressUpdateCallback)) {
            return (ProgressUpdateCallback)obj[1];
        }
        return null;
    }

    public static BasicCallback getBasicCallback(int id) {
        Object[] obj = callbacksById.get(id);
        if(obj != null && (obj[2] instanceof BasicCallback)) {
            Logger.d(strings[2], strings[3] + id
                + strings[1] + obj[2].toString());
            return (BasicCallback)obj[2];
        }
        return null;
    }

    public static ProgressUpdateCallback getProgressCallbackByKey(String cn_key, String cmd, int seq) {
        String key = buildKey(cn_key, cmd, seq);
        // An id of 0 counts as absent, so a key mapped to 0 never resolves here, even though
        // getProgressCallback(0) could return a callback.
        if(keyToId.get(key) != null && (keyToId.get(key) != 0)) {
            return getProgressCallback(keyToId.get(key));
        }
        return null;
    }

    public static ProgressUpdateCallback getExtraProgressCallbackByKey(String cn_key, String cmd, int seq) {
        String key = buildKey(cn_key, cmd, seq);
        if(keyToId.get(key) != null && (keyToId.get(key) != 0)) {
            return getExtraProgressCallback(keyToId.get(key));
        }
        return null;
    }

    public static BasicCallback getBasicCallbackByKey(String cn_key, String cmd, int seq) {
        String key = buildKey(cn_key, cmd, seq);
        if(keyToId.get(key) != null && (keyToId.get(key) != 0)) {
            return getBasicCallback(keyToId.get(key));
        }
        return null;
    }

    private static String buildKey(String cn_key, String cmd, int seq) {
        // cmd may be empty but not null, while cn_key must be non-empty.
        if (cmd == null || TextUtils.isEmpty(cn_key)) {
            Logger.d(strings[2], strings[8] + cmd
                + strings[7] + cn_key
                + strings[4] + seq);
            return null;
        }
        // The parts are joined without a separator, so different triples can collide: ("a","bc",1)
        // and ("ab","c",1) both give "abc1".
        return cn_key + "" + cmd + "" + seq;
    }

    // XOR-decodes a stored string with a five-character repeating key
    private static String decode(String variable) {
        char[] charArray = variable.toCharArray();
        for (int index = 0; index < charArray.length; index++) {
            int key;
            switch (index % 5) {
            case 0:
                key = 71;
                break;
            case 1:
                key = 57;
                break;
            case 2:
                key = 105;
                break;
            case 3:
                key = 126;
                break;
            default:
                key = 107;
                break;
            }
            charArray[index] = (char) (charArray[index] ^ key);
        }
        // intern returns the pooled instance for equal text.
        return (new String(charArray)).intern();
    }

    static {
        // The static initializer fills strings once at class load and then creates both empty
        // maps. The methods read indices up to 10, so the array needs at least eleven entries.
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "", ""
        };
        String[] array = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            array[index] = decode(encoded[index]);
        }
        strings=array;
        keyToId = new HashMap<String, Integer>();
        callbacksById = new SparseArray<Object[]>();
    }
}
