/*
 * Quick-settings tile that switches screen brightness between automatic and manual through
 * BrightnessSettings. The tile registers its observer on the brightness mode setting and a
 * receiver for "action_update_brightness", which refreshes the title and icon. A click flips the
 * mode and refreshes at once. 100 ms later it checks whether the mode really changed and saves
 * that result as a statistic.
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
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;
import com.solviren.masterlib.notifycenter.notifydex.statistic.NotifyDynamicStatistic;
import com.solviren.sdknotificationdex.deximpl.BackgroundExecutor;
import com.solviren.sdknotificationdex.deximpl.BrightnessSettings;
import com.solviren.sdknotificationdex.deximpl.Logger;

public class QuickAutoBrightnessHandler extends AbsQuickHandler {

	public QuickAutoBrightnessHandler(Context ctx, IExecutor4Dex exec, NotifyDynamicQuickSettingsInfo info,
			int... objects) {
		super(ctx, exec, info, objects);
	}

	@Override
	public void handleClickEvent(NotifyDynamicCloudListItem statusBarItemInfo) {
		switchBrightness();
	}

	@Override
	public void handleLongClickEvent(NotifyDynamicCloudListItem statusBarItemInfo) {

		// A long press opens the system display settings and records whether that page could be
		// started.
		boolean isSuccess = startSystemSetting(Settings.ACTION_DISPLAY_SETTINGS, null);
		statsLongClick(isSuccess);
	}

	@Override
	protected void registerObserver() {
		// Watches only this exact URI (notifyForDescendants is false); unRegisterObserver must use
		// the same resolver and observer to undo it.
		BrightnessSettings.getContentResolver(getContext()).registerContentObserver(
				Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), false, getQuickHandleObserver());
	}

	@Override
	protected void unRegisterObserver() {
		BrightnessSettings.getContentResolver(getContext()).unregisterContentObserver(getQuickHandleObserver());
	}

	@Override
	public String getHandlerId() {
		return getInfo() != null && getInfo().getNotifyDynamicCloudListItemInfo() != null ? getInfo()
				.getNotifyDynamicCloudListItemInfo().getUniId() : null;
	}

	@Override
	public boolean isSwitchOn() {
		return isAutoBrightness();
	}

	@Override
	public void handleUpdateInfo(boolean updateUi) {
		boolean isAuto = isAutoBrightness();
		// Uses the same resource layout as the other tiles: index 0 is the title, 1 is the
		// automatic icon and 2 is the manual icon.
		String title = getContext().getResources().getString(((Integer) getObject().get(0)).intValue());
		Drawable drawable = null;
		Logger.debug("km_m_notification_center_AbsQuickHandler", "QuickHandleObserver onChange handleUpdateInfo : " + isAuto);
		if (isAuto)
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
		filter.addAction("action_update_brightness");
		return filter;
	}

	@Override
	protected void handleOnReceive(Context ctx, Intent intent) {
		String action = intent.getAction();
		// Only this custom action refreshes the tile here; system broadcasts are not handled.
		if ("action_update_brightness".equals(action)) {
			handleUpdateInfo(true);
		}
	}

	public boolean isAutoBrightness() {
		// Any mode other than automatic, including manual, counts as off.
		return Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC == BrightnessSettings.getBrightnessMode(getContext());

	}

	public void switchBrightness() {
		// The mode is captured before the write so the delayed check can compare it with the new
		// value.
		final boolean isAuto = isAutoBrightness();
		if (isAuto) {
			BrightnessSettings.setBrightnessMode(getContext(), Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} else {
			BrightnessSettings.setBrightnessMode(getContext(), Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		}
		/* 立即刷新 */
		handleUpdateInfo(true);
		// Check a little later whether the mode actually changed
		BackgroundExecutor.postDelayed(new Runnable() {
			@Override
			public void run() {
				// True when the mode differs from before, which is the same as isAuto !=
				// isAutoBrightness(); for example, auto before (true) and manual now (false)
				// satisfies the first clause.
				boolean isSuccess = isAuto && isAutoBrightness() == false || isAuto == false && isAutoBrightness();
				// Code 21 means auto was turned off and 20 means it was turned on; 0 marks success
				// and 1 failure.
				NotifyDynamicStatistic.saveDexOperationResult(
				getHandlerId(), isAuto ? 21 : 20, isSuccess ? 0 : 1, null);
			}
		}, 100L);
	}

}
