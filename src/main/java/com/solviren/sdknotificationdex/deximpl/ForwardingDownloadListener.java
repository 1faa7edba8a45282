/*
 * Passes DownloadHandler2's finish and fail callbacks to the owning BaseDownloadManager's
 * protected handlers unchanged, on the same thread.
 */
package com.solviren.sdknotificationdex.deximpl;

class ForwardingDownloadListener implements  DownloadListener2{
	final BaseDownloadManager owner;
	ForwardingDownloadListener(BaseDownloadManager owner) {
		super();
		this.owner = owner;
	}
	@Override
	public void onDownloadFinish(DownloadTask task) {
		owner.onDownloadFinish(task);		
	}
	@Override
	public void onDownloadFail(DownloadTask task) {
		owner.onDownloadFail(task);		
	}
}
