/*
 * Drives a Bluetooth quick-settings tile. A click runs on TaskExecutor. With root permission the
 * adapter is flipped through shell commands; without it, BluetoothAdapter is called directly. The
 * tile is then redrawn through handleUpdateInfo(true), which is posted to BackgroundExecutor. The
 * tile also refreshes when the receiver built from createIntentFilter sees ACTION_STATE_CHANGED.
 * Title and icon are resource ids in getObject(): index 0 is the title, 1 the icon when on and 2
 * the icon when off.
 */
package com.solviren.sdknotificationdex.deximpl.quick;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.ICmdResult;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;
import com.solviren.masterlib.notifycenter.notifydex.statistic.NotifyDynamicStatistic;
import com.solviren.sdknotificationdex.deximpl.BackgroundExecutor;
import com.solviren.sdknotificationdex.deximpl.TaskExecutor;
import com.solviren.sdknotificationdex.deximpl.ReflectionUtils;
import com.solviren.sdknotificationdex.deximpl.quick.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickBlueToothHandler extends AbsQuickHandler
{

	/**
	 * BlueTooth manager class;
	 */
	private BluetoothAdapter mBluetoothAdapter;

	/**
	 * 蓝牙开关函数ID;
	 */
	private static int sEnableId = -1;
	/**
	 * Both IDs start at -1, meaning not yet resolved. Because they are static, a resolved value is
	 * reused by every instance for the life of the process.
	 */
	private static int sDisableId = -1;

	public QuickBlueToothHandler(Context context, IExecutor4Dex exec, NotifyDynamicQuickSettingsInfo info,
			int... types)
	{
		super(context, exec, info, types);
	}

	@Override
	public void handleClickEvent(NotifyDynamicCloudListItem item)
	{
		TaskExecutor.execute(new Runnable()
		{

			@Override
			public void run()
			{
				if (getExec().isRootPermition())
				{
					// The current state is passed as isOff, so an enabled adapter (true) makes the
					// root path send the disable transaction.
					switchBlueWithRoot(isBlueToothOn());
				}
				else
				{
					switchBlueTooth();
				}
				// The refresh is queued only after the switch call returns. A later
				// ACTION_STATE_CHANGED broadcast can trigger another refresh through
				// handleOnReceive.
				BackgroundExecutor.post(new Runnable()
				{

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
		boolean isStarted = startSystemSetting(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS, null);
		// Records whether the settings screen could be started.
		statsLongClick(isStarted);
	}

	@Override
	public void handleUpdateInfo(boolean isUpdateUI)
	{
		boolean isBlueToothOn = this.isBlueToothOn();
		// Index 0 of getObject() must hold a string resource id and indexes 1 and 2 drawable ids;
		// a missing entry or a non-Integer value fails here.
		String title = getContext().getResources().getString((Integer) getObject().get(0));
		Drawable drawable = null;
		if (isBlueToothOn)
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
	protected QuickHandleReceiver createQuickHandleReceiver()
	{
		return new QuickHandleReceiver(this);
	}

	@Override
	protected IntentFilter createIntentFilter()
	{
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return mIntentFilter;
	}

	@Override
	protected void handleOnReceive(Context context, Intent intent)
	{
		if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction()))
		{
			handleUpdateInfo(true);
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
		return isBlueToothOn();
	}

	// ************************Blue Tooth
	// 帮助方法**********************************************************************************

	final boolean isBlueToothOn() {
		if (mBluetoothAdapter == null) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		}
		return mBluetoothAdapter.isEnabled();
	}

	/**
	 * Calls isBlueToothOn first, which both reads the state and ensures mBluetoothAdapter is set
	 * before enable or disable is used.
	 */
	final void switchBlueTooth() {
		if (isBlueToothOn()) {
			mBluetoothAdapter.disable();
		} else {
			mBluetoothAdapter.enable();
		}
	}

	/**
	 * Builds a shell command list that calls the Bluetooth binder service by transaction code,
	 * runs it through the root executor, then records success or failure in the statistics.
	 */
	final void switchBlueWithRoot(boolean isOff) {
		String className = "android.bluetooth.IBluetooth$Stub";
		String binderName = "bluetooth";
		// From API 17 the transaction codes are read from IBluetoothManager's stub and sent to the
		// bluetooth_manager service instead of the older pair.
		if (SdkUtils.getSDKVersion() >= 17) {
			className = "android.bluetooth.IBluetoothManager$Stub";
			binderName = "bluetooth_manager";
		}

		try {
			if (isOff) {
				if (sDisableId == -1) {
					// Only the ID needed for this direction is looked up by reflection, and only
					// while it is still -1.
					sDisableId = (Integer) ReflectionUtils.getStaticValue(className, "TRANSACTION_disable");
				}
			} else {
				if (sEnableId == -1) {
					sEnableId = (Integer) ReflectionUtils.getStaticValue(className, "TRANSACTION_enable");
				}
			}
		} catch (Throwable t) {
			// Any reflection failure overwrites both IDs with fixed values chosen by API level,
			// even an ID that had already been resolved.
			if (SdkUtils.getSDKVersion() >= 17) {
				sEnableId = 6;
				sDisableId = 8;
			} else {
				sEnableId = 3;
				sDisableId = 5;
			}
		}

		List<String> cmds = new ArrayList<String>();
		if (isOff) {
			cmds.add("service call " + binderName + " " + sDisableId + " i32 1");
		} else {
			// 打开蓝牙时临时关闭蓝牙安全认证
			int securityValue = -1;
			if (SdkUtils.getSDKVersion() >= 17) {
				ICmdResult rd = getExec().runRootCommand("settings get global bluetooth_security_on_check");
				if (rd != null && !TextUtils.isEmpty(rd.getOutPut())) {
					try {
						securityValue = Integer.valueOf(rd.getOutPut().replace("\n", ""));
					} catch (Throwable t) {
					}
				}
			}

			// 关闭蓝牙安全认证
			if (securityValue != -1 && securityValue != 0) {
				cmds.add("settings put global bluetooth_security_on_check 0");
			}

			// The enable transaction is sent without arguments, while disable passes "i32 1".
			cmds.add("service call " + binderName + " " + sEnableId);

			// 打开蓝牙安全认证
			if (securityValue != -1 && securityValue != 0) {
				cmds.add("settings put global bluetooth_security_on_check " + securityValue);
			}
		}

		// Broadcasts the expected new state. For example, isOff true gives "--ez state false".
		cmds.add("am broadcast -a android.bluetooth.adapter.action.STATE_CHANGED --ez state " + !isOff);

		// One failed command is enough to mark an error. On error the Bluetooth settings screen
		// opens for a manual toggle and result 1 is recorded, otherwise result 0. The operation
		// code is chosen by isOff.
		List<ICmdResult> results = getExec().runRootCommands(cmds);
		boolean isError = false;
		for (ICmdResult cr : results) {
			if (!cr.success()) {
				isError = true;
				break;
			}
		}

		if (isError) {
			startSystemSetting(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS, null);
			NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), isOff ? 21 : 20, 1, null);
		} else {
			NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), isOff ? 21 : 20, 0, null);
		}
	}
}
