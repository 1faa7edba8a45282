/*
 * Fields are open; DownloadThread reads url and passes the whole object back to its TaskCallback.
 */
package com.solviren.sdknotificationdex.deximpl;

/**
 * One file to download: its save name, url, type, save folder and the thread that fetches it.
 */
public class DownloadTaskBase {
    public String mName;
    public String url;
    public int type;
    public String savePath;
    public DownloadThread downloadThread;
}
