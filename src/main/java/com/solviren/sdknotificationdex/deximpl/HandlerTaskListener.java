/*
 * Bridges a worker's result callbacks to the DownloadHandler: it clears the handler's
 * currentDownloader and posts message 2 on success or 3 on failure with the task, so the listener
 * hears of it on the handler's thread.
 */
package com.solviren.sdknotificationdex.deximpl;

/**
 * 下载结果回调适配器，将结果转发给DownloadHandler
 */
class HandlerTaskListener extends TaskCallback{

    final DownloadHandler owner;
    HandlerTaskListener(DownloadHandler owner){
        super();
        this.owner = owner;
    }

    @Override
    public void onTaskFail( DownloadTaskBase task ){
        // The cast assumes the worker was built with a DownloadTask, as startDownload does.
        notifyFail((DownloadTask) task);
    }

    @Override
    public void onTaskFinish(DownloadTaskBase task){
        notifyFinish((DownloadTask) task);
    }

    /**
     * 通知下载成功
     *
     * @param task
     *          相应的下载任务
     */
    public void notifyFinish( DownloadTask task ){
        // Cleared before posting, so the processQueue run for this message can start the next
        // request.
        owner.currentDownloader = null;
        owner.sendMessage( owner.obtainMessage( 2 ,task));
    }

    /**
     * 通知下载失败
     *
     * @param task
     *          相应的下载任务
     */
    public void notifyFail( DownloadTask task){
        owner.currentDownloader = null;
        owner.sendMessage( owner.obtainMessage( 3 ,task));
    }
}
