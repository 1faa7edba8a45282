/*
 * Placeholder tile for a calculator entry. Click, long click and update do nothing, and the switch
 * state is always off. getHandlerId returns the cloud item's unique id, or null when the info or
 * its item info is absent.
 */
package com.solviren.sdknotificationdex.deximpl.quick;

import android.content.Context;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;

public class QuickCalculatorHandler extends AbsQuickHandler{
	/**
	 * 计算器的系统包名
	 */
	public  static final String  PACKAGENAME_CALCULATOR = "com.android.calculator2";
	
	/**
	 * Activity的名称
	 */
	public static final String ACTIVITY_CALCULATOR = "com.android.calculator2.Calculator";
	
	public QuickCalculatorHandler(Context context, IExecutor4Dex exec, NotifyDynamicQuickSettingsInfo info,
			int... types)
	{
		super(context, exec, info, types);
	}

	@Override
	public void handleClickEvent(NotifyDynamicCloudListItem item)
	{
	}

	@Override
	public void handleLongClickEvent(NotifyDynamicCloudListItem item)
	{
	}

	@Override
    public void handleUpdateInfo(boolean isUpdateUI)
    {
    }

	@Override
	public boolean isSwitchOn() {
		return false;
	}

	@Override
	public String getHandlerId() {
		if(getInfo()!= null && getInfo().getNotifyDynamicCloudListItemInfo()!= null)
		{
			return getInfo().getNotifyDynamicCloudListItemInfo().getUniId();
		}
		return null;
	}

}
