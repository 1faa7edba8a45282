/*
 * Stand-in for the host app's root shell on the device. No machine here has one: it reports no
 * root, logs each command and answers it with a failed result; nothing runs on the build machine.
 */
package com.solviren.masterlib.notifycenter.notifydex;

import android.util.Log;

import com.solviren.masterlib.notifycenter.notifydex.interfaces.ICmdResult;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;

import java.util.ArrayList;
import java.util.List;

public class Executor4Dex implements IExecutor4Dex {

    private static final ICmdResult FAILED = new ICmdResult() {
        @Override
        public boolean success() {
            return false;
        }

        @Override
        public String getOutPut() {
            return "";
        }
    };

    @Override
    public boolean isRootPermition() {
        return false;
    }

    @Override
    public ICmdResult runRootCommand(String command) {
        Log.i("Executor4Dex", command);
        return FAILED;
    }

    @Override
    public List<ICmdResult> runRootCommands(List<String> commands) {
        List<ICmdResult> results = new ArrayList<ICmdResult>();
        for (String command : commands) {
            results.add(runRootCommand(command));
        }
        return results;
    }
}
