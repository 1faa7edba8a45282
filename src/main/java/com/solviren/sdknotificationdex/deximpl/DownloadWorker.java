/*
 * Downloads one task into a ".tmp" file next to its final name and renames it once the download
 * thread reports success. start fires onStart, stops any earlier thread, deletes stale final and
 * temp files, creates an empty temp file and launches a DownloadThread wired to internalListener.
 * internalListener forwards thread events to the external listener and calls completeDownload
 * first on finish. setSavePath must run before start, since start builds every path from savePath.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * 下载工人，用于下载文件 <br>
 *     每个工人实例可以下载一个文件
 */
public class DownloadWorker {
    private Context context;
    private DownloadTaskBase task;
    private String savePath; // 文件保存路径
    private DownloadThread worker;
    /**
     * Guards the swap of worker so an old thread is stopped before a new one is stored.
     */
    private final Object lock = new Object();
    TaskCallback listener = null; // 任务处理回调
    /**
     * Built with this worker, so the adapter can reach listener and completeDownload.
     */
    TaskCallback internalListener = new WorkerListenerAdapter(this); // 内部任务回调适配器

    /**
     * 构造函数
     * @param context
     * @param task
     */
    public DownloadWorker(Context context, DownloadTaskBase task){
        this.context = context;
        this.task = task;
    }

    /**
     * 设置文件保存路径
     * @param path 保存路径
     */
    public void setSavePath(String path){
        savePath = path;
        //文件目录不存在，先创建
        File file = new File(savePath);
        // mkdirs also creates missing parent folders; its result is not checked.
        if(!file.exists())
            file.mkdirs();
    }

    /**
     * 设置外部回调监听对象
     */
    public void setListener(TaskCallback listener){
        this.listener = listener;
    }

    /**
     * 开始下载
     */
    public void start(){
        // Fires before any file work, so listeners hear of the start even if the temp file cannot
        // be created.
        internalListener.onStart(task);
        synchronized(lock){
            if(worker != null){
                worker.stopThread();
                worker = null;
            }
        }
        //准备需要下载到的文件
        String filePath = savePath + File.separator + task.mName;
        File finalFile = new File(filePath);
        // An existing file with the final name is removed first, so the final name only exists
        // again after a successful rename.
        if( finalFile.exists()){
            finalFile.delete();
        }
        String tempFilePath = filePath + ".tmp";
        File file = new File(tempFilePath);
        if( file.exists()){
            file.delete();
        }
        try {
            // A failed creation is only logged; the thread is still started with this path.
            file.createNewFile();
        } catch (IOException e) {
            ErrorLogger.logThrowable("common",e);
        }
        //创建下载线程
        synchronized(lock){
            worker = new DownloadThread(context, task, tempFilePath);
            worker.setListener(internalListener);
            // The task keeps its thread and save path; renameTempFile reads task.savePath rather
            // than this worker's field.
            task.downloadThread = worker;
            task.savePath = savePath;
            worker.startThread(true);
        }
    }

    /**
     * 完成一个文件的下载
     */
    final void completeDownload(){
        renameTempFile();
    }

    /**
     * .tmp文件更名为原始文件名
     */
    private void renameTempFile(){
        // Example: savePath "/d" and mName "f.bin" rename "/d/f.bin.tmp" to "/d/f.bin".
        String sourcePath = task.savePath + File.separator + task.mName;
        File file = new File(sourcePath + ".tmp");
        File desFile = new File(sourcePath);
        // With no temp file present nothing is renamed or deleted.
        if( file.exists()){
            if( desFile.exists()){
                desFile.delete();
            }
            file.renameTo(desFile);
        }
    }
}
