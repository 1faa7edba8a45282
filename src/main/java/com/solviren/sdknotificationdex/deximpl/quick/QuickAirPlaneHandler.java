/*
 * Quick-settings tile that shows and toggles airplane mode. A click runs switchAir on
 * TaskExecutor, which reads the current AIRPLANE_MODE_ON value and then switches it. The switch
 * goes through root shell commands only when the executor reports root and the SDK is 17 or later;
 * otherwise switchWithoutRoot handles it. When the switch attempt finishes, a
 * handleUpdateInfo(true) call is posted to BackgroundExecutor to refresh the title and icon. A
 * receiver for ACTION_AIRPLANE_MODE_CHANGED also refreshes the tile, and a long click opens the
 * system airplane page.
 */
package com.solviren.sdknotificationdex.deximpl.quick;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.provider.Settings;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.ICmdResult;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;
import com.solviren.masterlib.notifycenter.notifydex.statistic.NotifyDynamicStatistic;
import com.solviren.sdknotificationdex.deximpl.BackgroundExecutor;
import com.solviren.sdknotificationdex.deximpl.TaskExecutor;
import com.solviren.sdknotificationdex.deximpl.quick.utils.SdkUtils;

import java.util.ArrayList;
import java.util.List;

public class QuickAirPlaneHandler extends AbsQuickHandler {

	public QuickAirPlaneHandler(Context ctx, IExecutor4Dex exec, NotifyDynamicQuickSettingsInfo info, int... objects) {
		super(ctx, exec, info, objects);

	}

	@Override
	public void handleClickEvent(NotifyDynamicCloudListItem statusBarItemInfo) {
		switchAir();
	}

	@Override
	public void handleLongClickEvent(NotifyDynamicCloudListItem statusBarItemInfo) {
		// statsLongClick receives whether the settings page could be started.
		boolean isSuccess = startSystemSetting(Settings.ACTION_AIRPLANE_MODE_SETTINGS, null);
		statsLongClick(isSuccess);
	}

	@Override
	public void handleUpdateInfo(boolean updateUi) {
		boolean isAirPlaneOn = isAirPlaneOn();
		// The title is always the resource at index 0, and the icon is index 1 when on and index 2
		// when off, so the constructor's int arguments must hold at least three resource ids in
		// that order.
		String title = getContext().getResources().getString(((Integer) getObject().get(0)).intValue());
		Drawable drawable = null;
		if (isAirPlaneOn)
			drawable = getContext().getResources().getDrawable(((Integer) getObject().get(1)).intValue());
		else
			drawable = getContext().getResources().getDrawable(((Integer) getObject().get(2)).intValue());
		setTitle(title);
		setDrawable(drawable);
		if (updateUi)
			updateUi();
	}

	@Override
	protected QuickHandleReceiver createQuickHandleReceiver() {
		return new QuickHandleReceiver(this);
	}

	@Override
	protected IntentFilter createIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		return filter;
	}

	@Override
	protected void handleOnReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(action)) {
			// The setting is read again 300 ms after the broadcast, on BackgroundExecutor rather
			// than inside onReceive.
			BackgroundExecutor.postDelayed(new Runnable() {
				public void run() {
					handleUpdateInfo(true);
				}
			}, 300L);

		}
	}

	@Override
	public String getHandlerId() {
		// Returns null when the info or its cloud list item is missing; this id keys the
		// statistics saved in switchWithRoot.
		return getInfo() != null && getInfo().getNotifyDynamicCloudListItemInfo() != null ? getInfo()
				.getNotifyDynamicCloudListItemInfo().getUniId() : null;
	}

	@Override
	public boolean isSwitchOn() {
		return isAirPlaneOn();
	}

	final boolean isAirPlaneOn() {
		// Any non-zero value counts as on, and a missing setting defaults to 0, which is off.
		return Settings.System.getInt(getContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	private void switchAir() {
		TaskExecutor.execute(new Runnable() {
			public void run() {
				// The state is read on the worker thread just before switching; both switch
				// methods then write the opposite of this value.
				boolean isAirPlaneOn = isAirPlaneOn();
				if (getExec().isRootPermition() && SdkUtils.getSDKVersion() >= 17) {
					switchWithRoot(isAirPlaneOn);
				} else {
					switchWithoutRoot(isAirPlaneOn);
				}
				// The refresh is posted whether or not the switch worked, so the tile shows the
				// setting's real value.
				BackgroundExecutor.post(new Runnable() {
					public void run() {
						handleUpdateInfo(true);
					}
				});
			}
		});
	}

	final void switchWithoutRoot(boolean isFlyMode) {
		// Inverts the current state: on (true) writes 0, off writes 1.
		int airPlaneModeOn = isFlyMode ? 0 : 1;
		if (SdkUtils.getSDKVersion() >= 17) {
			// On API 17 and later this path writes nothing and only opens the settings page, so
			// the refresh posted by switchAir may still show the old state.
			startSystemSetting(Settings.ACTION_AIRPLANE_MODE_SETTINGS, null);
		} else {
			// Below API 17, the value goes into Settings.System, and the change broadcast is sent
			// with the boolean extra "state" set to true when turning on.
			Settings.System.putString(getContext().getContentResolver(), Settings.System.AIRPLANE_MODE_ON,
					String.valueOf(airPlaneModeOn));
			Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
			intent.putExtra("state", airPlaneModeOn == 1);
			getContext().sendBroadcast(intent);
		}
	}

	final void switchWithRoot(boolean isFlyMode) {
		boolean isExecSuccess = true;
		int airPlaneModeOn = isFlyMode ? 0 : 1;
		List<String> cmds = new ArrayList<String>();
		// Example: with airplane mode off (isFlyMode false), 1 is written and the broadcast
		// carries state true.
		cmds.add("settings put global airplane_mode_on " + airPlaneModeOn);
		cmds.add("am broadcast -a " + Intent.ACTION_AIRPLANE_MODE_CHANGED + " --ez state " + (airPlaneModeOn == 1));

		List<ICmdResult> results = getExec().runRootCommands(cmds);
		// isExecSuccess ends as false at the first failing command, or true if all succeed; an
		// empty result list leaves it true.
		for (ICmdResult result : results) {
			if (true == (isExecSuccess = result.success())) {
				continue;
			} else {
				break;
			}
		}

		// Root commands failed: fall back to the system settings page
		if (false == isExecSuccess) {
			startSystemSetting(Settings.ACTION_AIRPLANE_MODE_SETTINGS, null);
			// Operation code 21 means turning off and 20 means turning on; the third argument is 1
			// for failure and 0 for success.
			NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), isFlyMode ? 21 : 20, 1, null);
		} else {
			NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), isFlyMode ? 21 : 20, 0, null);
		}
	}
}
