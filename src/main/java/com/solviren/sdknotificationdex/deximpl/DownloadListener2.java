/*
 * Receives the outcome of each DownloadHandler2 download on the handler's main-looper thread.
 */
package com.solviren.sdknotificationdex.deximpl;

public interface DownloadListener2 {

	void onDownloadFinish(DownloadTask task);

	void onDownloadFail(DownloadTask task);

}
