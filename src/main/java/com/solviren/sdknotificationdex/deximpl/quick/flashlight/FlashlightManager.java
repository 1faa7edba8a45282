/*
 * One process-wide instance drives the camera2 torch. openFlashlight picks the first camera that
 * reports a flash unit and remembers its id, while shutdownFlashLight and release switch that
 * camera off. The state-changing methods are synchronized on the instance. mProcessing is set only
 * while one of them runs, so other threads can poll it without the lock. Each outcome goes to the
 * single callback last set, if any.
 */
package com.solviren.sdknotificationdex.deximpl.quick.flashlight;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import com.solviren.sdknotificationdex.deximpl.Logger;

/**
 * Switches the torch of the first camera that has a flash and reports each state to one callback:
 * 1 on, 2 off, 3 failed to open.
 */
public class FlashlightManager {

    public interface IFlashLightManagerCallback {
        void notifyFlashLightStat(int stat);
    }

    private static final String TAG = "km_m_notification_center_FlashlightManager";

    private static FlashlightManager sInstance;

    private final Context mContext;
    private IFlashLightManagerCallback mCallback;
    private volatile boolean mProcessing;
    /**
     * Non-null only while this manager has the torch on; it names the camera that torchOff
     * switches off.
     */
    private String mTorchCameraId;

    private FlashlightManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Created on the first call; later calls ignore their context argument.
     */
    public static synchronized FlashlightManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FlashlightManager(context);
        }
        return sInstance;
    }

    public void setFlashLightManagerCallback(IFlashLightManagerCallback callback) {
        mCallback = callback;
    }

    public boolean isSupportFeature() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    public boolean isProceing() {
        return mProcessing;
    }

    public synchronized void openFlashlight() {
        mProcessing = true;
        // Stays 3 unless a camera with a flash is found and switched on, e.g. when the list is
        // empty or setTorchMode throws.
        int stat = 3;
        try {
            CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
            for (String id : manager.getCameraIdList()) {
                Boolean hasFlash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(hasFlash)) {
                    manager.setTorchMode(id, true);
                    mTorchCameraId = id;
                    stat = 1;
                    break;
                }
            }
        } catch (Throwable t) {
            Logger.logThrowable(TAG, t);
        } finally {
            // The flag clears before the callback runs, so a callback that checks isProceing sees
            // false.
            mProcessing = false;
        }
        notifyStat(stat);
    }

    public synchronized void shutdownFlashLight() {
        mProcessing = true;
        try {
            torchOff();
        } finally {
            mProcessing = false;
        }
        // 2 is reported even when no torch was on, unlike release.
        notifyStat(2);
    }

    /**
     * Turns the torch off when it is on and reports it; the callback stays.
     */
    public synchronized void release() {
        if (mTorchCameraId != null) {
            torchOff();
            notifyStat(2);
        }
    }

    private void torchOff() {
        if (mTorchCameraId == null) {
            return;
        }
        try {
            ((CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE)).setTorchMode(mTorchCameraId, false);
        } catch (Throwable t) {
            Logger.logThrowable(TAG, t);
        }
        mTorchCameraId = null;
    }

    private void notifyStat(int stat) {
        if (mCallback != null) {
            mCallback.notifyFlashLightStat(stat);
        }
    }
}
