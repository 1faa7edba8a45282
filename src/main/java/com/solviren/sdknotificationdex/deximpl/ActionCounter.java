/*
 * Counts how often each action id occurs, storing the count as a decimal string under the id in
 * the action_state_new preferences.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.SharedPreferences;
import android.text.TextUtils;

public class ActionCounter {

    private static final String ACTION_STATE = "action_state_new";

    private ActionCounter() {

    }

    public static void incrementActionCount(int actionId) {
        SharedPreferences sp = PrefsHelper.getSharedPrefs(ProxyApplication.getContext(), ACTION_STATE);
        // The lock covers both the read and the commit, so two increments in this process cannot
        // read the same old value.
        synchronized (ActionCounter.class) {
            String keyName = String.valueOf(actionId);
            String strValue = sp.getString(keyName, null);
            int value = 0;
            if (!TextUtils.isEmpty(strValue)) {
                try {
                    // A stored value that fails to parse is logged, and counting starts over, so 1
                    // is saved.
                    value = Integer.parseInt(strValue);
                } catch (Throwable e) {
                	LogUtil.e(e);
                }
            }
            value++;
            sp.edit().putString(keyName, String.valueOf(value)).commit();
        }
    }
}
