/*
 * Quick-settings tile that launches a configured app activity and shows that app's icon. A click
 * collapses the notification center and runs "am start -n package/class" through the root executor
 * on an AbstractTask, which records the command's result. The click itself is reported through
 * StatsReporter. The tile registers no receiver or intent filter, always reports itself as off,
 * and takes its title straight from the cloud list item. For the icon, it first maps the file name
 * at the end of the icon url to a bundled resource from loadObj, then falls back to the installed
 * app's icon. The resulting bitmap is handed to NotifyDynamicQuickManager.loadIcon.
 */
package com.solviren.sdknotificationdex.deximpl.quick;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.ICmdResult;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IQuickAppLoadIconCallBack;
import com.solviren.masterlib.notifycenter.notifydex.statistic.NotifyDynamicStatistic;
import com.solviren.sdknotificationdex.deximpl.AbstractTask;
import com.solviren.sdknotificationdex.deximpl.Logger;
import com.solviren.sdknotificationdex.deximpl.NotifyDynamicQuickManager;
import com.solviren.sdknotificationdex.deximpl.StatsReporter;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class QuickAppHandler extends AbsQuickHandler {

	// 启动软件线程
	private AbstractTask				mAsyncThread;

	public QuickAppHandler(Context context, IExecutor4Dex exec, NotifyDynamicQuickSettingsInfo info) {
		super(context, exec, info);
	}

	@Override
	public void handleClickEvent(NotifyDynamicCloudListItem statusBarItemInfo) {
		// The launch runs asynchronously, so statsClick records the click before the root
		// command's result is known.
		startAppActivity(statusBarItemInfo);
		statsClick();
	}

	@Override
	public void handleLongClickEvent(NotifyDynamicCloudListItem statusBarItemInfo) {

	}

	@Override
	public void handleUpdateInfo(boolean updateUi) {
		// Requires getInfo() and its cloud list item to be non-null; unlike getHandlerId, this
		// method does not check for null.
		NotifyDynamicCloudListItem statusBarItemInfo = getInfo().getNotifyDynamicCloudListItemInfo();
		setTitle(statusBarItemInfo.getTitle());
	}

	@Override
	protected QuickHandleReceiver createQuickHandleReceiver() {
		// Together with the null intent filter below, this means the tile listens for no
		// broadcasts.
		return null;
	}

	@Override
	protected IntentFilter createIntentFilter() {
		return null;
	}

	@Override
	protected void handleOnReceive(Context ctx, Intent intent) {

	}

	@Override
	public String getHandlerId() {

		return getInfo() != null && getInfo().getNotifyDynamicCloudListItemInfo() != null ? getInfo()
				.getNotifyDynamicCloudListItemInfo().getUniId() : null;

	}

	@Override
	public boolean isSwitchOn() {

		// An app launcher has no on/off state, so it always reports off.
		return false;
	}

	@Override
	public void handleLoadImageIcon(final ImageView imageView, Map loadObj) {
		// loadObj maps bundled file names such as "wechat.png" to Integer drawable ids.
		NotifyDynamicCloudListItem statusBarItemInfo = getInfo()
				.getNotifyDynamicCloudListItemInfo();
		// 尝试特征获取图片资源
		Drawable drawable = getAppDrawableByUrl(statusBarItemInfo.geticonUrl(), loadObj);
		// 空则用传统方式获取
		if (drawable == null)
			drawable = getAppIcon(statusBarItemInfo.getPkgName());

		Bitmap bitmap = null;
		// Only a BitmapDrawable gives a bitmap; any other drawable type, or no icon at all, passes
		// null as the fallback bitmap.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		}

		String url = statusBarItemInfo.geticonUrl();
		// A missing url gives the tag 0 and loads nothing, so the installed app's icon stays.
		NotifyDynamicQuickManager.getInstance(getContext()).loadIcon(url, imageView, Objects.hashCode(url),
				new IQuickAppLoadIconCallBack() {

					@Override
					public void onLoadAppIconCallBack(ImageView imageView, Bitmap bitmap) {
						// A null bitmap is ignored, so whatever the view already shows stays in
						// place.
						if (bitmap == null || imageView == null) {
							return;
						}
						imageView.setImageBitmap(bitmap);
					}
				}, bitmap);
	}

	private void startAppActivity(NotifyDynamicCloudListItem info) {
		if (info == null)
			return;

		// Collapsing happens before the name check, so a missing package or class name still
		// closes the notification center but launches nothing.
		collapseNotifyCenter();

		final String pkgName = info.getPkgName();
		final String className = info.getClassName();

		if (pkgName == null || className == null)
			return;

		// The task is built only on the first click and reused afterwards, so it keeps the package
		// and class names captured at that time.
		if (mAsyncThread == null) {
			mAsyncThread = new AbstractTask() {
				@Override
				public void run() {
					// Example: package com.example.app with class com.example.app.Main gives am
					// start -n 'com.example.app/com.example.app.Main'.
					String cmdName = "am start -n " + quoteShellArg(pkgName + "/" + className);
					ICmdResult iCmdResult = getExec().runRootCommand(cmdName);
					// Saves operation code 20, with 0 when the root command succeeded and 1 when
					// it failed.
					if (iCmdResult.success()) {
						NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), 20,
								0, null);
					} else {
						NotifyDynamicStatistic.saveDexOperationResult(getHandlerId(), 20,
								1, null);
					}
				}
			};
		}

		mAsyncThread.startThread();
	}

	private static String quoteShellArg(String arg) {
		// Wraps the argument in single quotes and turns each inner quote into '\'' (close the
		// quote, add an escaped quote, reopen it); for example a'b becomes 'a'\''b'.
		return "'" + arg.replace("'", "'\\''") + "'";
	}

	private boolean isTopActivity(String cmdName) {
		ActivityManager manager = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		// getRunningTasks(1) returns at most one task, and get(0) needs at least one; the result
		// is true when that top activity's class name contains the given text.
		String cmpNameTemp = (runningTaskInfos.get(0).topActivity).getClassName();

		return cmpNameTemp.contains(cmdName);
	}

	private Drawable getAppIcon(String packageName) {
		Drawable drawable = null;
		try {
			// Returns null if the package is not installed or loading fails; the failure is
			// logged.
			ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(packageName, 0);
			drawable = info.loadIcon(getContext().getPackageManager());
		} catch (Throwable e1) {
			Logger.logThrowable("km_m_notification_center_AbsQuickHandler", e1);
		}
		return drawable;
	}

	private Drawable getAppDrawableByUrl(String iconUrl, Map loadObj) {
		Drawable drawable = null;
		if (TextUtils.isEmpty(iconUrl)) {
			return null;
		}

		// Takes the text after the last '/', so "a/b/QQ.png" gives "QQ.png"; with no slash the
		// index is -1 + 1 = 0 and the whole string is used.
		String pic = TextUtils.substring(iconUrl, iconUrl.lastIndexOf("/") + 1, iconUrl.length());
		// Names are matched exactly, case included. An unknown name returns null so the caller
		// falls back to the app icon, while a listed name missing from loadObj throws
		// NullPointerException when it is unboxed.
		if (TextUtils.equals(pic, "wechat.png")) {
			drawable = getContext().getResources().getDrawable((Integer) loadObj.get("wechat.png"));
		} else if (TextUtils.equals(pic, "pengyouquan.png")) {
			drawable = getContext().getResources().getDrawable((Integer) loadObj.get("pengyouquan.png"));
		} else if (TextUtils.equals(pic, "weixinzhifu.png")) {
			drawable = getContext().getResources().getDrawable((Integer) loadObj.get("weixinzhifu.png"));
		} else if (TextUtils.equals(pic, "wechat_scan.png")) {
			drawable = getContext().getResources().getDrawable((Integer) loadObj.get("wechat_scan.png"));
		} else if (TextUtils.equals(pic, "QQ.png")) {
			drawable = getContext().getResources().getDrawable((Integer) loadObj.get("QQ.png"));
		} else if (TextUtils.equals(pic, "alizhifu.png")) {
			drawable = getContext().getResources().getDrawable((Integer) loadObj.get("alizhifu.png"));
		} else if (TextUtils.equals(pic, "ali_scan.png")) {
			drawable = getContext().getResources().getDrawable((Integer) loadObj.get("ali_scan.png"));
		} else if (TextUtils.equals(pic, "facebook.png")) {
			drawable = getContext().getResources().getDrawable((Integer) loadObj.get("facebook.png"));
		} else if (TextUtils.equals(pic, "what.png")) {
			drawable = getContext().getResources().getDrawable((Integer) loadObj.get("what.png"));
		} else if (TextUtils.equals(pic, "snap.png")) {
			drawable = getContext().getResources().getDrawable((Integer) loadObj.get("snap.png"));
		} else if (TextUtils.equals(pic, "ins.png")) {
			drawable = getContext().getResources().getDrawable((Integer) loadObj.get("ins.png"));
		} else if (TextUtils.equals(pic, "messen.png")) {
			drawable = getContext().getResources().getDrawable((Integer) loadObj.get("messen.png"));
		}

		return drawable;
	}

	@Override
	protected void statsClick() {
		// Reports the activity class name rather than the handler id, and skips reporting when the
		// info is missing.
		if (getInfo() != null && getInfo().getNotifyDynamicCloudListItemInfo() != null)
			StatsReporter.reportQuickAppClick(getInfo().getNotifyDynamicCloudListItemInfo().getClassName());
	}

}
