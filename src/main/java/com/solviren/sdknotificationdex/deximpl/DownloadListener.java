package com.solviren.sdknotificationdex.deximpl;

/**
 * Both callbacks run on DownloadHandler's main looper, before the next queued task is started.
 */
public interface DownloadListener {
    /**
     * 下载成功
     *      *此回调方法执行在消息线程中*
     * @param task
     */
    public void onDownloadFinish(DownloadTask task);

    /**
     * 下载失败
     *      *此回调方法执行在消息线程中*
     * @param task
     */
    public void onDownloadFail(DownloadTask task);
}
