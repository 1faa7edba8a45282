/*
 * Runs a queue of download requests one at a time on the main looper. enqueue adds requests and
 * posts message 1; handleMessage then calls processQueue, which polls requests until one passes
 * startDownload's checks and launches a DownloadWorker held in currentDownloader. When that worker
 * finishes or fails, HandlerTaskListener clears currentDownloader and posts message 2 or 3
 * carrying the task, and the handler reports it to the DownloadListener and pulls the next
 * request. While currentDownloader is set, processQueue returns at once, so no new request is
 * started over a running one.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 下载任务分发处理，顺序下载文件
 */
public class DownloadHandler extends Handler{
    private Context mContext;
    /**
     * Created on the first non-empty enqueue; its elements are cast to DownloadRequest in
     * processQueue, so callers must only enqueue that type.
     */
    private LinkedBlockingQueue pendingTasks;//待下载的请求队列
    /** 下载文件保存主路径 */
    private String savePath;
    //接口监听对象
    private DownloadListener listener;
    //当前正在下载的请求
    DownloadWorker currentDownloader;

    //构造函数
    public DownloadHandler(Context context,String save,DownloadListener listener){
        // Bound to the main looper, so handleMessage and both listener callbacks run on the main
        // thread whatever thread posts the result.
        super(context.getMainLooper());
        mContext = context;
        savePath = save;
        this.listener = listener;
    }

    /**
     * 加入下载列表
     * @param requests 下载请求列表
     */
    public void enqueue(List requests){
        if(requests != null && requests.size() > 0){
            if(pendingTasks == null)
                pendingTasks = new LinkedBlockingQueue();
            for(int i=0; i<requests.size(); i++){
                pendingTasks.offer(requests.get(i));
            }
        }
        //发消息去下载
        sendEmptyMessage(1);
    }

    @Override
    public void handleMessage(Message msg){
        switch(msg.what){
            //开始下载
            case 1:
                //开始一个任务的下载
                processQueue();
                break;
            //下载任务成功完成
            case 2:
                //通知当前下载完成
                if(msg.obj != null && (msg.obj instanceof DownloadTask) && listener != null){
                    listener.onDownloadFinish((DownloadTask) msg.obj);
                }
                //换下一任务
                processQueue();
                break;
            //下载任务失败
            case 3:
                //通知当前下载失败
                if(msg.obj != null && (msg.obj instanceof DownloadTask) && listener != null){
                    listener.onDownloadFail((DownloadTask) msg.obj);
                }
                //换下一任务
                processQueue();
                break;
        }
    }

    /**
     * 从队列中取出下一个有效的请求并开始下载
     */
    private void processQueue(){
        // A null queue means enqueue never received a request; a set currentDownloader means a
        // download is running and its result message will call back here.
        if(pendingTasks == null || currentDownloader != null)
            return;
        DownloadRequest req;
        // Invalid requests are dropped: each failed startDownload polls the next one, and the loop
        // ends when one starts or poll returns null on an empty queue.
        do{
            req = (DownloadRequest) pendingTasks.poll();
        }while(req != null && !startDownload( req.getLocalName(), req.getUrl()));
    }

    /**
     * 开始下载
     * @param localName 文件存储名
     * @param url 下载地址
     * @return 参数有效并开始下载时返回true
     */
    private boolean startDownload(String localName, String url){
        if(localName == null || localName.length() <= 0 ||
                url == null || url.length() <= 0)
            return false;
        // Rejects names that resolve outside savePath, such as "../x", before any file is created
        // or deleted.
        if(!isInSaveDir(savePath, localName))
            return false;
        //添加下载任务
        DownloadTask task = new DownloadTask(localName, url);
        // Set before start so that processQueue sees the slot as busy from this point on.
        currentDownloader = new DownloadWorker(mContext, task);
        currentDownloader.setSavePath(savePath);
        currentDownloader.setListener(new HandlerTaskListener(this));
        currentDownloader.start();
        return true;
    }

    /**
     * 判断文件存储名是否位于下载文件保存主路径之内
     * @param savePath 下载文件保存主路径
     * @param localName 文件存储名
     * @return 位于保存路径之内时返回true
     */
    static boolean isInSaveDir(String savePath, String localName){
        try{
            // Example: savePath "/data/dl" and localName "../x" give base "/data/dl" and target
            // "/data/x", so the prefix test fails and false is returned.
            String base = new File(savePath + File.separator).getCanonicalPath();
            String target = new File(savePath + File.separator + localName).getCanonicalPath();
            // The trailing separator stops a sibling such as "/data/dl2/x" from matching the
            // prefix "/data/dl".
            if(!base.endsWith(File.separator))
                base = base + File.separator;
            return target.startsWith(base);
        }catch(IOException e){
            // A path that cannot be made canonical is treated as outside the folder.
            return false;
        }
    }
}
