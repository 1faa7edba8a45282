/*
 * Moves a file onto a target path, deleting any existing target first.
 */
package com.solviren.sdknotificationdex.deximpl;

import java.io.File;

public class FileRenamer {

	/**
	 * 文件重命名方法
	 */
	public static boolean renameFile(File srcFile, File destFile) {
		LogUtil.d("km_update_soft_DownloadApkMgrUtil", "[method: renameFile ] srcFile = [" + srcFile + "], destFile = [" + destFile + "]");
		// Stays false if the source is missing, if the rename fails, or if an exception is thrown
		// and logged.
		boolean bRet = false;
		try {
			if (srcFile.exists()) {
				if (destFile.exists()) {
					LogUtil.d("km_update_soft_DownloadApkMgrUtil", "[method: renameFile ] destFile.exists true");
					destFile.delete();
				}
				bRet = srcFile.renameTo(destFile);
			}
		} catch (Exception e) {
			LogUtil.e("km_update_soft_DownloadApkMgrUtil", e);
		}
		return bRet;
	}
}
