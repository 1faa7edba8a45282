package com.solviren.sdknotificationdex.deximpl;

/**
 * DownloadHandler2 uses only taskName and url from these entries.
 */
public class DownloadTaskInfo extends BaseSerializable {

	/**
	 * 重下次数
	 */
	public int retryCount = 0;

	public String fileName;

	public String url;

	public String taskName;

	/**
	 * 文件更新时间戳 more info see{@link CloudFileHeader}.time
	 */
	public int updateTime;
}
