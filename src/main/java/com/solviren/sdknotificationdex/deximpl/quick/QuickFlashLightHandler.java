/*
 * Backs a flashlight tile with the FlashlightManager instance from getInstance. The constructor
 * registers this handler as the manager's callback. A click asks the manager, on a TaskExecutor
 * thread, to open or shut the light. The manager reports back through notifyFlashLightStat, which
 * updates the static sIsOpen and posts a redraw. isSwitchOn and the icon choice read sIsOpen
 * rather than querying the hardware.
 */
package com.solviren.sdknotificationdex.deximpl.quick;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;
import com.solviren.sdknotificationdex.deximpl.BackgroundExecutor;
import com.solviren.sdknotificationdex.deximpl.Logger;
import com.solviren.sdknotificationdex.deximpl.TaskExecutor;
import com.solviren.sdknotificationdex.deximpl.quick.flashlight.FlashlightManager;
import com.solviren.sdknotificationdex.deximpl.quick.flashlight.FlashlightManager.IFlashLightManagerCallback;

public class QuickFlashLightHandler extends AbsQuickHandler implements IFlashLightManagerCallback
{
	private static final String TAG = "km_m_notification_center_QuickFlashLightHandler";
	/**
	 * Last flash light state reported by the manager, shared by all handler instances.
	 */
	private static boolean sIsOpen = false;

	private FlashlightManager mFlashlightManager;

	public QuickFlashLightHandler(Context context, IExecutor4Dex exec, NotifyDynamicQuickSettingsInfo info,
			int... types)
	{
		super(context, exec, info, types);
		mFlashlightManager = FlashlightManager.getInstance(context);
		// notifyFlashLightStat is the only code that changes sIsOpen, so without this registration
		// the tile would stay shown as off.
		mFlashlightManager.setFlashLightManagerCallback(this);
	}

	@Override
	public void handleClickEvent(NotifyDynamicCloudListItem item)
	{
		Logger.info(TAG, "handleClickEvent()");
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                switchFlashLight();
                // This refresh can run before the manager has reported the new state.
                // notifyFlashLightStat posts another refresh once it does.
                BackgroundExecutor.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        handleUpdateInfo(true);
                    }
                });
            }
        });
	}

	@Override
	public void handleLongClickEvent(NotifyDynamicCloudListItem item)
	{
	}

	@Override
	public void handleUpdateInfo(boolean isUpdateUI)
	{
		Logger.info(TAG, "handleUpdateInfo()");
		String title = getContext().getResources().getString((Integer) getObject().get(0));
		Drawable drawable = null;
		if (isSwitchOn())
		{
			drawable = getContext().getResources().getDrawable((Integer) getObject().get(1));
		} else
		{
			drawable = getContext().getResources().getDrawable((Integer) getObject().get(2));
		}
		setTitle(title);
		setDrawable(drawable);
		if (isUpdateUI)
		{
			updateUi();
		}
	}

	@Override
	public String getHandlerId()
	{
		if(getInfo()!= null && getInfo().getNotifyDynamicCloudListItemInfo()!= null)
		{
			return getInfo().getNotifyDynamicCloudListItemInfo().getUniId();
		}
		return null;
	}

	@Override
	public boolean isSwitchOn()
	{
		return sIsOpen;
	}

	/**
	 * Synchronized so two clicks cannot issue requests at the same time on one handler. While the
	 * manager is busy or reports no support, a click does nothing. The direction follows the last
	 * reported state in sIsOpen, not the hardware.
	 */
	final synchronized void switchFlashLight()
	{
		Logger.info(TAG, "switchFlashLight()");
		if (mFlashlightManager.isProceing() || !mFlashlightManager.isSupportFeature())
		{
			return;
		}
		if (sIsOpen)
		{
			mFlashlightManager.shutdownFlashLight();
		} else
		{
			mFlashlightManager.openFlashlight();
		}
	}

	@Override
	public void onRecyle()
	{
		super.onRecyle();
		// The manager is released when the tile is recycled, after the base class has done its own
		// cleanup.
		if (mFlashlightManager != null)
		{
			mFlashlightManager.release();
		}
	}

	@Override
	public void notifyFlashLightStat(int stat)
	{
		// states 1 and 4 mean the light is on, 2 and 3 that it is off
		if (stat == 1 || stat == 4)
		{
			sIsOpen = true;
		} else if (stat == 2 || stat == 3)
		{
			sIsOpen = false;
		}
		// Any other stat value leaves sIsOpen as it was, but a redraw is still posted.
		BackgroundExecutor.post(new Runnable() {
			@Override
			public void run()
			{
				handleUpdateInfo(true);
			}
		});
	}

}
