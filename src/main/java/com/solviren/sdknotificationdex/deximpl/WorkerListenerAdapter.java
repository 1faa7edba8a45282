/*
 * Receives a DownloadThread's callbacks for one DownloadWorker and forwards each to the worker's
 * external listener when one is set. On finish it calls completeDownload first, so the ".tmp" file
 * already has its final name before the external listener, and through it DownloadHandler, hears
 * of success. Start, pause, stop and fail are passed through unchanged.
 */
package com.solviren.sdknotificationdex.deximpl;

/**
 * 下载线程回调适配器
 */
class WorkerListenerAdapter extends TaskCallback {

    /**
     * The worker's listener field is read on each call, so a listener set after construction is
     * still used.
     */
    final DownloadWorker downloader;

    /**
     * 外层包含类构造
     *
     * @param downloader
     */
    WorkerListenerAdapter(DownloadWorker downloader) {
        super();
        this.downloader = downloader;
    }

    /**
     * 开始
     * @param task
     */
    @Override
    public void onStart(DownloadTaskBase task){
        // With no external listener the event is dropped.
        if (downloader.listener != null) {
            downloader.listener.onStart(task);
        }
    }

    /**
     * 暂停
     * @param task
     */
    @Override
    public void onPause(DownloadTaskBase task){
        if (downloader.listener != null) {
            downloader.listener.onPause(task);
        }
    }

    /**
     * 终止
     * @param task
     */
    @Override
    public void onStop(DownloadTaskBase task){
        if (downloader.listener != null) {
            downloader.listener.onStop(task);
        }
    }

    /**
     * 任务失败回调
     *
     * @param task
     */
    @Override
    public void onTaskFail(DownloadTaskBase task){
        if (downloader.listener != null) {
            downloader.listener.onTaskFail(task);
        }
    }

    /**
     * 任务成功回调
     *
     * @param task
     */
    @Override
    public void onTaskFinish(DownloadTaskBase task){
        // Runs even when no external listener is set, so the rename always happens on success.
        downloader.completeDownload();
        if (downloader.listener != null){
            downloader.listener.onTaskFinish(task);
        }
    }

}
