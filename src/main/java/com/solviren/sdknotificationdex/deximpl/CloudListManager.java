/*
 * Keeps cloud configuration lists as <listId>.dat files in the app files directory and refreshes
 * them. An update check builds one entry per list from the local file's header, copying a bundled
 * asset first if the file is missing. It sends the entries through
 * RequestService.doCheckConfUpdate and blocks up to 30 seconds for the answer, then turns the
 * returned items into download tasks. When a download finishes, the list id is parsed back from
 * the file name and announced in a broadcast. getCloudList decodes one list from its file.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lanlalin.module.network.shark.request.RequestService;

public final class CloudListManager extends BaseDownloadManager {
    
    /**
     * Package-private, so the single instance comes from CloudListManagerHolder.
     */
    CloudListManager() {
        super(ProxyApplication.getContext());
    }

    public static CloudListManager getInstance() {
        return CloudListManagerHolder.instance;
    }

    public void notifyCloudListUpdate(int listId) {
        LogUtil.d("km_cloud_list", "[method: notifyCloudListUpdate]: listId:" + listId);

        Context ctx = ProxyApplication.getContext();
        Intent intent = new Intent("com.solviren.master.action.CLOUD_LIST_UPDATE");
        // setPackage limits the broadcast to receivers in this app's own package; the list id
        // travels in the cloud_list_id extra.
        intent.setPackage(ctx.getPackageName());
        intent.putExtra("cloud_list_id", listId);
        ctx.sendBroadcast(intent);
    }

    public CloudListConfig getCloudList(int listId) {
        return loadCloudConfig(listId);
    }

    @Override
    protected List getCheckList() {
        return requestConfigUpdate(buildCheckInfoList());
    }

    @Override
    protected void onDownloadFinish(DownloadTask downloadTask) {
        if (downloadTask != null) {
            LogUtil.d("km_cloud_list", "[method: onDownloadFinish] taskName:" + downloadTask.mName);
            if (!TextUtils.isEmpty(downloadTask.mName)) {
                // Task names have the form <listId>.dat, so for 40272.dat the prefix 40272 is
                // parsed. A name without .dat gives pos -1, substring then throws, and the error
                // is only logged.
                int pos = downloadTask.mName.indexOf(".dat");
                try {
                    notifyCloudListUpdate(Integer.parseInt(downloadTask.mName.substring(0, pos)));
                } catch (Throwable e) {
                    LogUtil.e(e);
                }
            }
        }
    }

    @Override
    protected void onDownloadFail(DownloadTask downloadTask) {
        if (downloadTask != null) {
            LogUtil.d("km_cloud_list", "[method: onDownloadFail] taskName:" + downloadTask.mName);
        }
    }

    /**
     * Blocks the thread that called getCheckList until ConfigUpdateCallback counts the latch down
     * or 30 seconds pass.
     */
    private List requestConfigUpdate(ArrayList vecInfo) {
        LogUtil.d("km_cloud_list_ConfUpdate", "[method: checkConfigUpdate ] vecInfo.size : " + vecInfo.size());
        List lst = new ArrayList();

        final CountDownLatch latch = new CountDownLatch(1);
        RequestService.getInstance().doCheckConfUpdate(vecInfo, new ConfigUpdateCallback(this, lst, latch));

        try {
            latch.await(30 * 1000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            LogUtil.e(e);
        }

        // On a timeout, an interrupt or a failed request the list is still empty, so null is
        // returned and LoadCheckListTask queues nothing. Otherwise only the first result is used,
        // since the callback adds at most one.
        return !lst.isEmpty() ? toUpdateInfoList((ConfigUpdateResult) lst.get(0)) : null;
    }

    /**
     * Three lists are always requested. Product 37 adds eight more and product 52 adds five more,
     * so 11, 8 or 3 entries are sent. The product id here comes from getVersionCode.
     */
    private ArrayList buildCheckInfoList() {
        ArrayList vecInfo = new ArrayList();
        int productId = ProxyApplication.getVersionCode();
        LogUtil.d("km_cloud_list", "[method: getCheckInfo ]  product id : " + productId);

        vecInfo.add(buildListInfo(40272));
        vecInfo.add(buildListInfo(40293));
        vecInfo.add(buildListInfo(40419));
        if (productId == 37) {
            vecInfo.add(buildListInfo(40234));
            vecInfo.add(buildListInfo(40235));
            vecInfo.add(buildListInfo(40250));
            vecInfo.add(buildListInfo(40271));
            vecInfo.add(buildListInfo(40306));
            vecInfo.add(buildListInfo(40369));
            vecInfo.add(buildListInfo(40388));
            vecInfo.add(buildListInfo(40389));
        } else if (productId == 52) {
            vecInfo.add(buildListInfo(40263));
            vecInfo.add(buildListInfo(40264));
            vecInfo.add(buildListInfo(40270));
            vecInfo.add(buildListInfo(40370));
            vecInfo.add(buildListInfo(40390));
        }
        return vecInfo;
    }

    private CloudListEntry buildListInfo(int listId) {
        CloudListEntry entry = new CloudListEntry();
        entry.listId = listId;
        // These defaults are what gets sent when neither a local file nor a readable header is
        // available.
        entry.digest = "".getBytes();
        entry.time = 0;
        CloudFileHeader header = null;
        String fileName = String.valueOf(listId) + ".dat";
        File cacheFile = new File(getFilesDir() + File.separator + fileName);
        // A missing file is first copied from the bundled asset of the same name, so the shipped
        // list's header is reported instead of the defaults. A failed copy is logged, and the
        // defaults remain.
        if (!cacheFile.exists()) {
            LogUtil.d("km_cloud_list", "[method: getUpdateInfo] : listId : " + listId);
            try {
                AssetFiles.extractAsset(fileName, cacheFile);
            } catch (Throwable e) {
                LogUtil.e(e);
            }
        }
        if (cacheFile.exists()) {
            header = CloudFileHeader.readFromFile(getContext(), cacheFile);
            if (header != null) {
                entry.digest = header.digest;
                entry.time = header.time;
                entry.version = header.version;
                // header.time is scaled by 1000 before formatting. The long cast keeps a value
                // such as 2,000,000 times 1000 from overflowing int.
                LogUtil.d("km_cloud_list", "[method: getUpdateInfo] local file " + fileName + " update info time: " + DateFormats.format2("", ((long) header.time) * 1000L) + " " + header.time + " version: " + header.version);
            }
        }
        return entry;
    }

    /**
     * Each returned item becomes a download task named <code>.dat, where the code from
     * getResultCode is the list id. The item's name becomes the url and its dataLength becomes
     * updateTime. Null items are skipped, and null input gives an empty list.
     */
    private List toUpdateInfoList(ConfigUpdateResult list) {
        List lst = new ArrayList();
        if (list != null && list.items != null) {
            for (JceDataStruct config : (ArrayList<JceDataStruct>) list.items) {
                if (config != null) {
                    DownloadTaskInfo info = new DownloadTaskInfo();
                    info.fileName = String.valueOf(config.getResultCode()) + ".dat";
                    info.taskName = info.fileName;
                    info.updateTime = config.dataLength;
                    info.url = config.name;
                    lst.add(info);

                    LogUtil.d("km_cloud_list", "[method: getUpdateInfoList] got the cloud list update: " + info.fileName + " time: " + info.updateTime);
                }
            }
        }
        return lst;
    }


    /**
     * Uses the same asset fallback as buildListInfo. WupFileLoader then decodes the file under a
     * key equal to the list id and returns the new CloudListConfig passed in if loading fails.
     */
    private CloudListConfig loadCloudConfig(int listId) {
        String fileName = String.valueOf(listId) + ".dat";
        File cacheFile = new File(getFilesDir() + File.separator + fileName);
        if (!cacheFile.exists()) {
            try {
                AssetFiles.extractAsset(fileName, cacheFile);
            } catch (Exception e) {
                LogUtil.e(e);
            }
        }

        return (CloudListConfig) WupFileLoader.loadWupObjectFromFile(getContext(), getFilesDir(), fileName, String.valueOf(listId), new CloudListConfig(), "UTF-8");
    }
}
