/*
 * The body of checkUpdate: it fetches the subclass's check list and queues it on the manager's
 * downloader, skipping a null or empty list.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.util.List;

class LoadCheckListTask extends AbstractTask {
	final BaseDownloadManager owner;
	LoadCheckListTask(BaseDownloadManager owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void run() {
        List taskList = owner.getCheckList();
        if (taskList != null && taskList.size() > 0) {
            owner.downloader.enqueue(taskList);
        }
		
	}
}
