/*
 * Builds and keeps the ordered list of quick-setting tiles from the cloud list, holding it in a
 * QuickSettingsStore keyed by handler id. A rebuild runs through CloudLoadTask in a fixed order:
 * clearQuickSettingList, loadCloudData, sortByUser, then the listener. loadCloudData turns each
 * cloud item into a NotifyDynamicQuickSettingsInfo with a handler from the compat layer. It drops
 * third-party items whose app, language, root need or version does not fit this device. sortByUser
 * reads a serialized list of handler ids from files storage and moves the matching tiles to the
 * front in that order. Icons load through one lazily created QuickIconLoader.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.solviren.kingmaster.language.util.LanguageUtil;
import com.solviren.masterlib.R;
import com.solviren.masterlib.notifycenter.notifydex.Executor4Dex;
import com.solviren.masterlib.notifycenter.notifydex.NotifyDynamicQuickSettingsInfo;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.EmpSortByPriority;
import com.solviren.masterlib.notifycenter.notifydex.cloudlist.NotifyDynamicCloudListItem;
import com.solviren.masterlib.notifycenter.notifydex.dynamic.NotifyDynamicManager;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.AbsQuickHandler;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IExecutor4Dex;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.INotifyDynamicCompat;
import com.solviren.masterlib.notifycenter.notifydex.interfaces.IQuickAppLoadIconCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class NotifyDynamicQuickManager
{

    /**
     * Process-wide instance, created on the first getInstance(Context) call; the Context passed on
     * later calls is ignored.
     */
    private static NotifyDynamicQuickManager sInstance = null;

    private Context mContext;
    private QuickSettingsStore store;
    private AsyncImageLoader iconLoader;

    private INotifyDynamicCompat mCompat;
    private IExecutor4Dex mExec;
    /**
     * Package-private so CloudLoadTask can read it after a rebuild; null means nobody is told.
     */
    QuickManagerListener listener;
    private boolean inited = false;

    /**
     * One task object reused by every refresh, built in the field initializer with this manager as
     * its target.
     */
    private AbstractTask cloudTask = new CloudLoadTask( this );

    private NotifyDynamicQuickManager(Context context) {
        mContext = context;
        store = new QuickSettingsStore( this );
        mCompat = NotifyDynamicManager.getInstance().getCompat();
        mExec = new Executor4Dex();
        // Passes EmptyBaseTask under key 0 to ActionTaskRegistry, with the package added, package
        // removed and cloud list update broadcast actions.
        ActionTaskRegistry.register( 0, EmptyBaseTask.class, "android.intent.action.PACKAGE_ADDED", "android.intent.action.PACKAGE_REMOVED", "com.solviren.master.action.CLOUD_LIST_UPDATE" );
    }

    public static NotifyDynamicQuickManager getInstance(Context context)
    {
        if ( null == sInstance )
        {
            // Double-checked: the second null test inside the lock keeps two racing first callers
            // from each building an instance.
            synchronized ( NotifyDynamicQuickManager.class )
            {
                if ( null == sInstance )
                {
                    sInstance = new NotifyDynamicQuickManager( context );
                }
            }
        }
        return sInstance;
    }

    /**
     * The instance the host made, or null before it made one.
     */
    static NotifyDynamicQuickManager getInstance()
    {
        return sInstance;
    }

    /**
     * Rebuilds the tile list from the cloud list on cloudTask's thread, then tells the listener.
     */
    void refresh()
    {
        cloudTask.startThread();
    }

    public void setListener(QuickManagerListener listener)
    {
        this.listener = listener;
    }

    /**
     * Reorders the current tiles so those named in the saved id list come first, in saved order,
     * followed by the rest in their existing order. Example: current [A, B, C] and saved [C, X, A]
     * give [C, A, B]; X is skipped because no tile has that id. A null or empty saved list leaves
     * the order unchanged.
     */
    final void sortByUser() {
        ErrorLogger.info( "km_m_notification_center_NotifyDynamicQuickManager", "[method: sortByUser ] " );
        ArrayList sourceList = unSerializeQuickSettingsInfo();
        if ( sourceList == null )
        {
            ErrorLogger.info( "km_m_notification_center_NotifyDynamicQuickManager", "[method: sortByUser ] " + "null == sourceList || sourceList.isEmpty()" );
            return;
        }
        if ( sourceList.isEmpty() )
        {
            ErrorLogger.info( "km_m_notification_center_NotifyDynamicQuickManager", "[method: sortByUser ] " + "null == sourceList || sourceList.isEmpty()" );
            return;
        }
        ArrayList tmpArray = new ArrayList();
        Iterator iterator = sourceList.iterator();
        while ( iterator.hasNext() )
        {
            // The saved list holds handler-id strings, the same keys the store's handlerIdMap
            // uses.
            String handlerId = (String) iterator.next();
            NotifyDynamicQuickSettingsInfo savedInfo = (NotifyDynamicQuickSettingsInfo) this.store.handlerIdMap.get( handlerId );
            if ( savedInfo != null )
            {
                tmpArray.add( savedInfo );
                // Taking the tile out of the store here means the later addAll appends only tiles
                // that are not in the saved list.
                removeFromQuickSettingList( savedInfo );
            }
        }
        // getQuickSettingList returns the store's own list, so it must be copied into tmpArray
        // before clearQuickSettingList empties it.
        tmpArray.addAll( getQuickSettingList() );
        clearQuickSettingList();
        int size = tmpArray.size();
        ErrorLogger.info( "km_m_notification_center_NotifyDynamicQuickManager", "sort by user : " + size );
        for ( int i = 0; i < size; i++ )
        {
            // Re-adding one by one rebuilds both the list and the id map in the new order.
            addToQuickSettingList( (NotifyDynamicQuickSettingsInfo) tmpArray.get( i ) );
        }
    }

    /**
     * Sorts the given list in place with EmpSortByPriority, so the caller's list is reordered,
     * then adds a tile for each item. Type 1 items are skipped. Type 2 goes through
     * addSystemQuickSettingList. Type 3 is added as is. Type 4 is added only if isFilterCloudItem
     * passes it. Any other type builds an info that is then discarded.
     */
    void loadCloudData(List list)
    {
        // Nothing is loaded without a compat layer, because every handler comes from it.
        if ( list == null || list.isEmpty() || this.mCompat == null )
        {
            return;
        }
        Collections.sort( list, new EmpSortByPriority() );
        for ( NotifyDynamicCloudListItem item : (List<NotifyDynamicCloudListItem>) list )
        {
            if ( item.getDataType() == 1 )
            {
                continue;
            }
            ErrorLogger.info( "km_m_notification_center_NotifyDynamicQuickManager", "[method: loadCloudData ] " + "item : " + item.getUniId() );
            NotifyDynamicQuickSettingsInfo notifyDynamicQuickSettingsInfo = new NotifyDynamicQuickSettingsInfo();
            switch ( item.getDataType() )
            {
            case 2:
                addSystemQuickSettingList( notifyDynamicQuickSettingsInfo, item, this.mCompat );
                break;
            case 3:
                notifyDynamicQuickSettingsInfo.setNotifyDynamicCloudListItemInfo( item );
                // The handler type passed is the item's own data type; no resource ids are given
                // for these items.
                notifyDynamicQuickSettingsInfo.setAbsQuickHandler( this.mCompat.getNotifyCenterQuickHandlerById( this.mContext, this.mExec, 3, item.getUniId(), notifyDynamicQuickSettingsInfo, new int[0] ) );
                addToQuickSettingList( notifyDynamicQuickSettingsInfo );
                break;
            case 4:
                boolean isFilter;
                notifyDynamicQuickSettingsInfo.setNotifyDynamicCloudListItemInfo( item );
                notifyDynamicQuickSettingsInfo.setAbsQuickHandler( this.mCompat.getNotifyCenterQuickHandlerById( this.mContext, this.mExec, 4, item.getUniId(), notifyDynamicQuickSettingsInfo, new int[0] ) );
                // Every type 4 item is kept in the store's cloud items, whether or not its tile is
                // filtered out below.
                addCloudItem( item );
                // Root state is read once per item before filtering, because an open style of 0
                // needs it.
                boolean isRootPermition = RootPermissionHelper.getInstance().isRootPermition();
                try
                {
                    isFilter = isFilterCloudItem( item, isRootPermition );
                    ErrorLogger.info( "km_m_notification_center_NotifyDynamicQuickManager", "[method: loadCloudData ] " + "isFilter ： " + isFilter );
                }
                catch ( PackageManager.NameNotFoundException e )
                {
                    // A missing package counts as filtered, so the tile is dropped rather than
                    // added.
                    isFilter = true;
                    ErrorLogger.logThrowable( "km_m_notification_center_NotifyDynamicQuickManager", e );
                }
                if ( !isFilter )
                {
                    addToQuickSettingList( notifyDynamicQuickSettingsInfo );
                    ErrorLogger.info( "km_m_notification_center_NotifyDynamicQuickManager", "cloudList added info : " + item.toString() );
                }
            }
        }
    }

    /**
     * Picks the label and icon resource ids for a built-in tile by its unique id and asks the
     * compat layer for a type 2 handler with them. Most arrays are a label followed by enabled and
     * disabled drawables. An unknown id matches no case, so no tile is added.
     */
    private void addSystemQuickSettingList(final NotifyDynamicQuickSettingsInfo info, final NotifyDynamicCloudListItem item, final INotifyDynamicCompat notifyDynamicCompat) {
        info.setNotifyDynamicCloudListItemInfo( item );
        switch ( item.getUniId() )
        {
        case "com.quick.wifi":
            int[] wifi = { R.string.notify_center_quick_settings_wifi, R.drawable.notify_center_wifi, R.drawable.notify_center_wifi_disable };
            AbsQuickHandler wifiHandler = notifyDynamicCompat.getNotifyCenterQuickHandlerById( this.mContext, this.mExec, 2, item.getUniId(), info, wifi );
            // Logs whether the handler came back null, not the handler itself.
            ErrorLogger.info( "km_m_notification_center_NotifyDynamicQuickManager", "[method: addSystemQuickSettingList ] " + "wifiHandler : " + (wifiHandler == null) );
            info.setAbsQuickHandler( wifiHandler );
            addToQuickSettingList( info );
            break;
        case "com.quick.mobile.data":
            int[] mobileDataParams = { R.string.notify_center_quick_settings_mobile_data, R.drawable.notify_center_data, R.drawable.notify_center_data_disalbe };
            AbsQuickHandler mobileData = notifyDynamicCompat.getNotifyCenterQuickHandlerById( this.mContext, this.mExec, 2, item.getUniId(), info, mobileDataParams );
            info.setAbsQuickHandler( mobileData );
            addToQuickSettingList( info );
            break;
        case "com.quick.rotation":
            int[] rotationParams = { R.string.notify_center_quick_settings_rotation_auto, R.drawable.notify_center_rotation, R.drawable.notify_center_rotation_disable };
            AbsQuickHandler rotation = notifyDynamicCompat.getNotifyCenterQuickHandlerById( this.mContext, this.mExec, 2, item.getUniId(), info, rotationParams );
            info.setAbsQuickHandler( rotation );
            addToQuickSettingList( info );
            break;
        case "com.quick.system.setting":
            int[] systemSettingParams = { R.string.notify_center_quick_settings_system, R.drawable.notify_center_qs_system_setting };
            AbsQuickHandler systemSetting = notifyDynamicCompat.getNotifyCenterQuickHandlerById( this.mContext, this.mExec, 2, item.getUniId(), info, systemSettingParams );
            info.setAbsQuickHandler( systemSetting );
            addToQuickSettingList( info );
            break;
        case "com.quick.gps":
            int[] gpsParams = { R.string.notify_center_quick_settings_gps, R.drawable.notify_center_gps, R.drawable.notify_center_gps_disable };
            AbsQuickHandler gps = notifyDynamicCompat.getNotifyCenterQuickHandlerById( this.mContext, this.mExec, 2, item.getUniId(), info, gpsParams );
            info.setAbsQuickHandler( gps );
            addToQuickSettingList( info );
            break;
        case "com.quick.ringer":
            // Ringer takes three label and drawable pairs, one per ringer mode, instead of the
            // enabled and disabled pattern.
            int[] ringer = { R.string.notify_center_quick_settings_ringer_slient, R.drawable.notify_center_mute, R.string.notify_center_quick_settings_ringer_shake, R.drawable.notify_center_vibrate, R.string.notify_center_quick_settings_ringer, R.drawable.notify_center_ringer };
            AbsQuickHandler ringerQuick = notifyDynamicCompat.getNotifyCenterQuickHandlerById( this.mContext, this.mExec, 2, item.getUniId(), info, ringer );
            info.setAbsQuickHandler( ringerQuick );
            addToQuickSettingList( info );
            break;
        case "com.quick.km":
            // Like the system settings tile, this one takes one label and one drawable, with no
            // disabled icon.
            int[] km = { R.string.speed_up, R.drawable.notify_center_kingmaster };
            AbsQuickHandler kmSpd = notifyDynamicCompat.getNotifyCenterQuickHandlerById( this.mContext, this.mExec, 2, item.getUniId(), info, km );
            info.setAbsQuickHandler( kmSpd );
            addToQuickSettingList( info );
            break;
        case "com.quick.blue.tooth":
            int[] blueTooth = { R.string.notify_center_quick_settings_blue_tooth, R.drawable.notify_center_bluetooth, R.drawable.notify_center_bluetooth_disable };
            AbsQuickHandler blueToothQuickHandler = notifyDynamicCompat.getNotifyCenterQuickHandlerById( this.mContext, this.mExec, 2, item.getUniId(), info, blueTooth );
            info.setAbsQuickHandler( blueToothQuickHandler );
            addToQuickSettingList( info );
            break;
        case "com.quick.air.plane":
            int[] airPlane = { R.string.notify_center_quick_settings_air_plane, R.drawable.notify_center_airplane, R.drawable.notify_center_airplane_disable };
            AbsQuickHandler airPlaneQuickHandler = notifyDynamicCompat.getNotifyCenterQuickHandlerById( this.mContext, this.mExec, 2, item.getUniId(), info, airPlane );
            info.setAbsQuickHandler( airPlaneQuickHandler );
            addToQuickSettingList( info );
            break;
        case "com.quick.flash.light":
            int[] flashLight = { R.string.notify_center_quick_flashlight, R.drawable.notify_center_flashlight, R.drawable.notify_center_flashlight_disable };
            AbsQuickHandler flashLightQuickHandler = notifyDynamicCompat.getNotifyCenterQuickHandlerById( this.mContext, this.mExec, 2, item.getUniId(), info, flashLight );
            info.setAbsQuickHandler( flashLightQuickHandler );
            addToQuickSettingList( info );
            break;
        case "com.quick.auto.brightness":
            int[] autoBrightness = { R.string.notify_center_quick_settings_auto_brightness, R.drawable.notify_center_auto, R.drawable.notify_center_auto_disable };
            AbsQuickHandler autoBrightnessQuickHandler = notifyDynamicCompat.getNotifyCenterQuickHandlerById( this.mContext, this.mExec, 2, item.getUniId(), info, autoBrightness );
            info.setAbsQuickHandler( autoBrightnessQuickHandler );
            addToQuickSettingList( info );
            break;
        default:
            break;
        }
    }

    /**
     * Returns true when the item must be left out. The checks run in order, and the first one that
     * fails decides: the app must be installed, the item's language must match the locale
     * language, an open style of 0 needs root, and the installed version code must be in range.
     * Example: min 100 and max 200 keep version 150 but filter out 250; with max -1, version 250
     * is kept.
     */
    private boolean isFilterCloudItem(NotifyDynamicCloudListItem item, boolean isRootPermition) throws PackageManager.NameNotFoundException
    {
        String appPkgName = item.getPkgName();
        boolean isAppExist = SafePackageManager.getInstance().getApplicationInfo( appPkgName, 0 ) != null;
        ErrorLogger.info( "km_m_notification_center_NotifyDynamicQuickManager", "[method: isFilterCloudItem ] " + "isAppExit : " + isAppExist );
        if ( !isAppExist )
        {
            return true;
        }
        if ( item.getLanguage() != LanguageUtil.getLocaleLanguage() )
        {
            return true;
        }
        int settingsStyle = item.getOpenStyle();
        ErrorLogger.info( "km_m_notification_center_NotifyDynamicQuickManager", "[method: isFilterCloudItem ] " + "settingsStyle : " + settingsStyle );
        boolean isNeedRootPermition = (settingsStyle == 0) && !isRootPermition;
        if ( isNeedRootPermition )
        {
            return true;
        }
        PackageInfo installedPackageInfo = SafePackageManager.getInstance().getPackageInfo( appPkgName, 0 );
        // Without package info the version check cannot run, so the item is kept.
        if ( installedPackageInfo == null )
        {
            return false;
        }
        int infoVerCode = installedPackageInfo.versionCode;
        ErrorLogger.info( "km_m_notification_center_NotifyDynamicQuickManager", "[method: isFilterCloudItem ] " + "infoVerCode : " + infoVerCode );
        int maxVer = item.getMaxVercode();
        int minVer = item.getMinVercode();
        boolean isBetweenCloudCode;
        // a max version code of -1 means there is no upper bound
        if ( maxVer == -1 )
        {
            isBetweenCloudCode = infoVerCode >= minVer;
        }
        else
        {
            isBetweenCloudCode = infoVerCode >= minVer && infoVerCode <= maxVer;
        }
        // Inverted because the method answers "filter out?", not "in range?".
        return !isBetweenCloudCode;
    }

    private void addToQuickSettingList(final NotifyDynamicQuickSettingsInfo info) {
        ErrorLogger.info( "km_m_notification_center_NotifyDynamicQuickManager", "[method: addToQuickSettingList ] info: " + info.getHandleId() );
        this.store.addQuickSetting( info );
    }

    void clearQuickSettingList() {
        this.store.clear();
    }

    private void addCloudItem(final NotifyDynamicCloudListItem item) {
        this.store.addCloudItem( item );
    }

    /**
     * Returns the store's live list, not a copy, so changes to it act on the store directly.
     */
    public List getQuickSettingList()
    {
        return this.store.quickSettingList;
    }

    private void removeFromQuickSettingList( final NotifyDynamicQuickSettingsInfo info ) {
        this.store.removeQuickSetting( info );
    }

    /**
     * Reads every plain file in the k_notify_quick directory under the app's files directory as a
     * serialized ArrayList. Each successful read replaces the previous result, so the list from
     * the last readable file in listFiles order wins. The result is null if the directory is
     * missing or empty, or if every read fails.
     */
    public ArrayList unSerializeQuickSettingsInfo()
    {
        ArrayList listObject = null;
        ErrorLogger.info( "km_m_notification_center_NotifyDynamicQuickManager", "[method: unSerializeQuickSettingsInfo ] " );
        File file = new File( this.mContext.getFilesDir() + File.separator + "k_notify_quick" );
        if ( file.exists() )
        {
            File[] fileArray = file.listFiles();
            // listFiles can return null, for example on an I/O error, which is treated here as
            // zero files.
            int length = fileArray == null ? 0 : fileArray.length;
            for ( int i = 0; i < length; i++ )
            {
                try
                {
                    if ( !fileArray[i].isDirectory() )
                    {
                        listObject = (ArrayList) PrefsHelper.getData( fileArray[i].getAbsolutePath() ).readObject();
                    }
                }
                catch ( Exception e )
                {
                    ErrorLogger.logThrowable( "km_m_notification_center_NotifyDynamicQuickManager", e );
                }
            }
        }
        return listObject;
    }

    /**
     * Hands the request to one shared loader. The position is boxed to an Integer and passed along
     * with the view.
     */
    public void loadIcon(String iconUrl, ImageView imageView, int position, IQuickAppLoadIconCallBack iQuickAppLoadIconCallBack, Bitmap defaultIconBitmap) {
        if ( this.iconLoader == null )
        {
            // Built on first use with the callback from that first call; callbacks passed on later
            // calls are not used. The loader is given 5 as its task limit and true for LIFO order.
            this.iconLoader = new QuickIconLoader( iQuickAppLoadIconCallBack, 5, true, this );
        }
        this.iconLoader.load( iconUrl, imageView, Integer.valueOf( position ), defaultIconBitmap );
    }
}
