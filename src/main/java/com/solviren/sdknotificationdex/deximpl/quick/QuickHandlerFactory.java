/*
 * Maps a tile's style type and cloud key to a new AbsQuickHandler. getNotifyCenterQuickHandlerById
 * logs its arguments and then dispatches on manageStyleType. Type 2 picks a system handler by
 * matching the key string, 3 builds a QuickSwitchHandler and 4 a QuickAppHandler. Any other type,
 * or a type-2 key with no matching case, returns null, so callers must handle a null handler. Each
 * call constructs a fresh instance.
 */
package com.solviren.sdknotificationdex.deximpl.quick;

import android.content.Context;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.INotifyDynamicCompat;
import com.solviren.sdknotificationdex.deximpl.Logger;

public class QuickHandlerFactory implements INotifyDynamicCompat
{
	private static final String TAG = "km_m_notification_center_QuickHandlerFactory";

	public AbsQuickHandler getNotifyCenterQuickHandlerById(Context context, IExecutor4Dex exec, int manageStyleType, String cloudKey,
			NotifyDynamicQuickSettingsInfo info, int... types)
	{
		Logger.info(TAG, "[method: getQuickHandler ] context = [" + context + "], type = [" + manageStyleType
				+ "], uniId = [" + cloudKey + "], info = [" + info + "]");
		AbsQuickHandler handler = null;
		// The types varargs are forwarded only to system handlers; the switch and app handlers are
		// built without them.
		switch (manageStyleType)
		{
		// 系统原生快速开关;
		case 2: {
			handler = getSystemQuickHandler(context, exec, cloudKey, info, types);
		}
			break;
		// switch之类的快速开关;
		case 3: {
			handler = getSwitchQuickHandler(context, exec, info);
		}
			break;

		// app类型的快速开关;
		case 4: {
			handler = getAppQuickHandler(context, exec, info);
		}
			break;
		}

		return handler;
	}

	
	/**
	 * 系统原生的QuickHandler;
	 */
	private AbsQuickHandler getSystemQuickHandler(Context context, IExecutor4Dex exec, String uniId,
			NotifyDynamicQuickSettingsInfo info, int... types)
	{
		AbsQuickHandler systemHandler = null;

		// For type 2 the key must be non-null, since a switch on a null String throws
		// NullPointerException. Matching is exact and case-sensitive, so "com.quick.GPS" finds no
		// handler and yields null.
		switch (uniId)
		{
		case "com.quick.gps":
		{
			systemHandler = new QuickGpsHandler(context, exec, info, types);
		}
			break;

		case "com.quick.mobile.data":
		{
			systemHandler = new QuickMobileDataHandler(context, exec, info, types);
		}
			break;

		case "com.quick.blue.tooth":
		{
			systemHandler = new QuickBlueToothHandler(context, exec, info, types);
		}
			break;

		case "com.quick.flash.light":
		{
			systemHandler = new QuickFlashLightHandler(context, exec, info, types);
		}
			break;

		case "com.quick.calculator":
		{
			systemHandler = new QuickCalculatorHandler(context, exec, info, types);
		}
			break;

		case "com.quick.auto.brightness":
		{
			systemHandler = new QuickAutoBrightnessHandler(context, exec, info, types);
		}
			break;

		case "com.quick.air.plane":
		{
			systemHandler = new QuickAirPlaneHandler(context, exec, info, types);
		}
			break;

		case "com.quick.system.setting":
		{
			systemHandler = new QuickSystemSettingHandler(context, exec, info, types);
		}
			break;

		case "com.quick.ringer":
		{
			systemHandler = new QuickRingerHandler(context, exec, info, types);
		}
			break;

		case "com.quick.rotation":
		{
			systemHandler = new QuickRotationHandler(context, exec, info, types);
		}
			break;

		case "com.quick.wifi":
		{
			systemHandler = new QuickWifiHandler(context, exec, info, types);
		}
			break;

		case "com.quick.km":
        {
            systemHandler = new QuickKmOptimizationHandler(context, exec, info, types);
        }
            break;
		}

		// Null when the key matched none of the cases.
		return systemHandler;
	}

	/**
	 * 被依赖的Switch类型;
	 */
	private AbsQuickHandler getSwitchQuickHandler(Context context, IExecutor4Dex exec, NotifyDynamicQuickSettingsInfo info)
	{
		// Built without checking info; the handler receives whatever was passed.
		return new QuickSwitchHandler(context, exec, info);
	}

	/**
	 * APP类型;
	 */
	private AbsQuickHandler getAppQuickHandler(Context context, IExecutor4Dex exec, NotifyDynamicQuickSettingsInfo info)
	{
		return new QuickAppHandler(context, exec, info);
	}

}
