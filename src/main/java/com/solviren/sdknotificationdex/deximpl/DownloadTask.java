package com.solviren.sdknotificationdex.deximpl;

/**
 * 下载任务。
 *
 *          <br>
 *             一个Task代表一个文件的下载
 */
public class DownloadTask extends DownloadTaskBase
{
    /**
     * @param name 文件存储名
     * @param url  下载地址
     */
    public DownloadTask(String name, String url){
        // Name and url are stored as given; DownloadHandler checks them before building a task.
        this.mName = name;
        this.url = url;
        this.type = 2;
    }
}
