/*
 * Base for managers that ask for a list of files to fetch and download them into the app files
 * directory. checkUpdate runs LoadCheckListTask, which calls the subclass's getCheckList and hands
 * any non-empty result to a DownloadHandler2. That handler reports each outcome through
 * ForwardingDownloadListener to onDownloadFinish or onDownloadFail.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.Context;

import java.util.List;

public abstract class BaseDownloadManager {

    private Context mContext;
    private String filesDir;

    DownloadHandler2 downloader;
    private AbstractTask loadTask = new LoadCheckListTask(this);

    public BaseDownloadManager(Context context) {
        mContext = context;
        filesDir = mContext.getFilesDir().getAbsolutePath();
        downloader = new DownloadHandler2(mContext, filesDir, new ForwardingDownloadListener(this));

    }

    /**
     * Asks for the updated lists and downloads them, on loadTask's own thread.
     */
    public void checkUpdate() {
        loadTask.startThread();
    }

    protected Context getContext() {
        return this.mContext;
    }

    protected String getFilesDir() {
        return this.filesDir;
    }

    protected abstract List getCheckList();

    protected abstract void onDownloadFinish(DownloadTask downloadTask);

    protected abstract void onDownloadFail(DownloadTask downloadTask);

}
