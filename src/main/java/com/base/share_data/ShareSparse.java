/*
 * Static HashMap cache in front of ShareDataDb; both methods lock the class, so map reads, writes
 * and database loads never interleave.
 */
package com.base.share_data;

import com.base.share_data.share_msg.ShareDataDb;

import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide registry of shared values: getValueBy returns the same instance every time,
 * loading it from ShareDataDb the first time after a restart.
 */
public class ShareSparse {
    private static final Map<String, Object> values = new HashMap<>();

    public static synchronized Object getValueBy(String key) {
        Object value = values.get(key);
        // A null from the database is not cached, so a key with no stored value is looked up again
        // on every call.
        if (value == null) {
            value = ShareDataDb.getInstance().queryBy(key);
            if (value != null) {
                values.put(key, value);
            }
        }
        return value;
    }

    /** With persist, the value is also saved in ShareDataDb. */
    public static synchronized void putValue(String key, Object value, boolean persist) {
        values.put(key, value);
        if (persist) {
            // ShareDataDb keeps a single user record, so the value is written there whatever key
            // is.
            ShareDataDb.getInstance().savrOrUpdate(value);
        }
    }
}
