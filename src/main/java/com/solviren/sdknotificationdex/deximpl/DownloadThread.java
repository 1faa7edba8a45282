/*
 * Runs as an AbstractTask: it opens an HttpConnection to the task url and streams the body into
 * tempFilePath in 8 KB chunks. It then reports exactly one of onStop, onTaskFail or onTaskFinish
 * to the listener. setListener must be called before the thread starts, since every outcome calls
 * the listener directly.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.Context;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Downloads one task's url into its temp file and tells the listener how it ended.
 */
public class DownloadThread extends AbstractTask {

    private final Context context;
    private final DownloadTaskBase task;
    private final String tempFilePath;
    private TaskCallback listener;

    public DownloadThread(Context context, DownloadTaskBase task, String tempFilePath) {
        this.context = context;
        this.task = task;
        this.tempFilePath = tempFilePath;
    }

    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        HttpConnection connection = null;
        try {
            connection = HttpConnection.create(context, task.url);
            connection.execute();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(tempFilePath);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // A stopped thread ends the download without a finish.
                    if (Thread.currentThread().isInterrupted()) {
                        listener.onStop(task);
                        return;
                    }
                    out.write(buffer, 0, count);
                }
            } finally {
                // The file is closed before the input stream, and the connection only afterwards,
                // in the outer finally.
                out.close();
                in.close();
            }
        } catch (HttpException | IOException e) {
            ErrorLogger.logThrowable("common", e);
            listener.onTaskFail(task);
            return;
        } finally {
            if (connection != null) {
                connection.close();
            }
        }
        // Reached only when the loop drained the stream; an interrupt or a caught failure has
        // already returned.
        listener.onTaskFinish(task);
    }
}
