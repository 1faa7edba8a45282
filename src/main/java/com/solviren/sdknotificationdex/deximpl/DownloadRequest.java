/*
 * Describes one download: the name to save it under and its source URL.
 */
package com.solviren.sdknotificationdex.deximpl;

public interface DownloadRequest{
    /**
     * 将要下载的文件的保存名
     * @return
     */
    public String getLocalName();

    /**
     * 文件下载url
     * @return
     */
    public String getUrl();
}
