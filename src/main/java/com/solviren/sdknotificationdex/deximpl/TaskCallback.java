/*
 * A concrete class with empty bodies, so a listener overrides only the events it handles;
 * DownloadThread calls only onStop, onTaskFail and onTaskFinish.
 */
package com.solviren.sdknotificationdex.deximpl;

/**
 * Download events; subclasses override the ones they need.
 */
public class TaskCallback {

    public void onStart(DownloadTaskBase task) {
    }

    public void onPause(DownloadTaskBase task) {
    }

    public void onStop(DownloadTaskBase task) {
    }

    public void onTaskFail(DownloadTaskBase task) {
    }

    public void onTaskFinish(DownloadTaskBase task) {
    }
}
