// Stand-in for the UTDID library, which no registry here serves: an app-level device id, made once
// at random and kept in the context's SharedPreferences, so that every later call gets it back.
package com.ut.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UTDevice {
    private static final String PREFS = "utdid";
    private static final String KEY = "utdid";

    public static synchronized String getUtdid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String utdid = prefs.getString(KEY, null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY, utdid).commit();
        }
        return utdid;
    }
}
