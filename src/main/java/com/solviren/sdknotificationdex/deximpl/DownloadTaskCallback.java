/*
 * Passes DownloadWorker results back to DownloadHandler2. It clears the handler's currentTask so
 * the next download may start, then posts the task in a finish or fail message for the handler
 * thread.
 */
package com.solviren.sdknotificationdex.deximpl;

class DownloadTaskCallback extends TaskCallback {
	final DownloadHandler2 handler;

	DownloadTaskCallback(DownloadHandler2 handler) {
		super();
		this.handler = handler;
	}

	@Override
	public void onTaskFinish(DownloadTaskBase task) {
		onTaskFinished((DownloadTask) task);
	}

	@Override
	public void onTaskFail(DownloadTaskBase task) {
		onTaskFailed((DownloadTask) task);
	}

	public void onTaskFinished(DownloadTask task) {
		handler.currentTask = null;
		handler.sendMessage(handler.obtainMessage(DownloadHandler2.MSG_DOWNLOAD_FINISH, task));
	}

	public void onTaskFailed(DownloadTask task) {
		handler.currentTask = null;
		handler.sendMessage(handler.obtainMessage(DownloadHandler2.MSG_DOWNLOAD_FAIL, task));
	}
}
