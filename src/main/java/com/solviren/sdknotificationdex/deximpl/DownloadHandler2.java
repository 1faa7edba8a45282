/*
 * Runs downloads one at a time on the main looper. enqueue adds tasks to a queue and posts
 * MSG_PROCESS_QUEUE, and processing starts a DownloadWorker only when none is active. The worker's
 * DownloadTaskCallback clears currentTask and posts a finish or fail message, which goes to the
 * listener before the queue is processed again. Queue handling and listener calls therefore run on
 * the main thread.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class DownloadHandler2 extends Handler {
	static final int MSG_PROCESS_QUEUE = 1;
	static final int MSG_DOWNLOAD_FINISH = 2;
	static final int MSG_DOWNLOAD_FAIL = 3;

	private Context mContext;
	private String filesDir;
	/**
	 * Created on the first non-empty enqueue. It stays null until then, and processQueue treats
	 * null as nothing to do.
	 */
	private LinkedBlockingQueue taskQueue;
	/**
	 * Non-null while a download runs; DownloadTaskCallback clears it before posting the outcome.
	 */
	DownloadWorker currentTask;
	private DownloadListener2 listener;

	public DownloadHandler2(Context context, String filesDir,
			DownloadListener2 listener) {
		super(context.getMainLooper());
		mContext = context;
		this.filesDir = filesDir;
		this.listener = listener;
	}

	public void enqueue(List downloadTasks) {
		if (downloadTasks != null && downloadTasks.size() > 0) {
			if (taskQueue == null) {
				taskQueue = new LinkedBlockingQueue();
			}
			for (int i = 0; i < downloadTasks.size(); i++) {
				taskQueue.offer(downloadTasks.get(i));
			}
		}
		// Posted even for a null or empty list, in which case processQueue returns early or polls
		// nothing.
		sendEmptyMessage(MSG_PROCESS_QUEUE);

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_PROCESS_QUEUE:
			processQueue();
			break;
		case MSG_DOWNLOAD_FINISH:
			if (msg.obj != null && (msg.obj instanceof DownloadTask)
					&& listener != null) {
				listener.onDownloadFinish((DownloadTask) msg.obj);
			}
			// Every outcome, even one without a usable task, moves on to the next queued download.
			sendEmptyMessage(MSG_PROCESS_QUEUE);
			break;
		case MSG_DOWNLOAD_FAIL:
			if (msg.obj != null && (msg.obj instanceof DownloadTask)
					&& listener != null) {
				listener.onDownloadFail((DownloadTask) msg.obj);
			}
			sendEmptyMessage(MSG_PROCESS_QUEUE);
			break;
		default:
			break;
		}
	}

	private void processQueue() {
		// This guard keeps a second worker from starting while one is still active.
		if (taskQueue == null || currentTask != null) {
			return;
		}

		while (true) {
			DownloadTaskInfo task = (DownloadTaskInfo) taskQueue.poll();
			// Entries with an empty name or url, or a name that leaves filesDir, are dropped and the
			// next one is tried. This continues until one starts or the queue is empty.
			if (task == null || startDownload(task.taskName, task.url)) {
				break;
			}
		}
	}

	/**
	 * Returns true only when a worker was started, with filesDir as its save path.
	 */
	private boolean startDownload(String taskName, String url) {
		boolean ret = false;
		if (taskName != null && taskName.length() > 0 && url != null
				&& url.length() > 0 && DownloadHandler.isInSaveDir(filesDir, taskName)) {

			DownloadTask task = new DownloadTask(taskName, url);
			currentTask = new DownloadWorker(mContext, task);
			currentTask.setSavePath(filesDir);

			currentTask.setListener(new DownloadTaskCallback(this));
			currentTask.start();
			ret = true;
		}
		return ret;
	}
}
