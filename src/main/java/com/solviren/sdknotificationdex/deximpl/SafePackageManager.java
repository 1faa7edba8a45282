/*
 * Wraps the platform PackageManager so that callers get a PackageManager object whose calls are
 * forwarded to the manager fetched from ProxyApplication's context at the moment of each call.
 * Methods declared before sneakyThrow, apart from getPackageInstaller, put the delegate call in a
 * try block: a failure is logged and becomes a fallback value (null, false or -9999), while a few
 * exception types are passed back to the caller. Where the platform contract reports a missing
 * item through NameNotFoundException, that contract is kept: the delegate's NameNotFoundException
 * is rethrown, and a null result or any other failure turns into a fresh NameNotFoundException.
 * getInstalledPackages can also draw its list from a PackageProvider supplied by ProxyApplication,
 * and getText can route through TextResolver. Overrides after sneakyThrow forward their calls and
 * catch nothing. A single instance is created lazily through getInstance, and it holds no other
 * state.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ChangedPackages;
import android.content.pm.FeatureInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.InstantAppInfo;
import android.content.pm.InstrumentationInfo;
import android.content.pm.IntentFilterVerificationInfo;
import android.content.pm.KeySet;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.pm.SharedLibraryInfo;
import android.content.pm.VerifierDeviceIdentity;
import android.content.pm.VersionedPackage;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.UserHandle;
import android.os.storage.VolumeInfo;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends PackageManager so an instance can be passed wherever a PackageManager is expected. No
 * override keeps a reference to the platform manager; each one asks getPackageManager for it
 * again.
 */
public class SafePackageManager extends PackageManager {
    /**
     * Private, so getInstance is the only way to obtain an instance. The class has no instance
     * fields, so there is nothing to initialise here.
     */
    private SafePackageManager() {
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     * Without it, a thread on the unsynchronised path could see a non-null reference before the
     * constructor's writes are visible.
     */
    private static volatile SafePackageManager instance = null;

    /**
     * The first null check runs without the lock, so once the instance exists the common path
     * never synchronises. The lock is taken only while the field is still null.
     */
    public static SafePackageManager getInstance() {
        if (instance == null) {
            synchronized (SafePackageManager.class) {
                // Re-checked under the lock because two threads can both pass the outer check. The
                // second thread to enter finds the field already set and returns the first
                // thread's object instead of creating another one.
                if (instance == null) {
                    instance = new SafePackageManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetched on every call rather than cached, so every wrapper method reaches whatever manager
     * the context returns at that moment. If getContext() returns null, the resulting
     * NullPointerException is caught and logged in the wrapped methods but propagates from the
     * pass-through methods below.
     */
    private PackageManager getPackageManager() {
        return ProxyApplication.getContext().getPackageManager();
    }

    /**
     * The signature declares no NameNotFoundException, yet callers can still receive one. The
     * outer catch hands every Throwable to sneakyThrow, which throws it unchecked. For example, an
     * unknown package gives NameNotFoundException from the platform, the inner catch logs and
     * rethrows it, and the outer catch throws it on unchanged.
     */
    @Override
    public PackageInfo getPackageInfo(String packageName, int flags) {
        try {
            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(packageName, flags);
            } catch (final Throwable t) {
                Logger.logThrowable("k_framework_kPM", t);
                // Only NameNotFoundException leaves the inner catch. Any other Throwable is logged
                // and leaves packageInfo null, so the check below reports it as
                // NameNotFoundException too.
                if (t instanceof NameNotFoundException)
                    throw (NameNotFoundException) t;
            }
            // Turns both a null result and a swallowed non-NameNotFound failure into the same
            // not-found signal. Callers therefore never receive null from this method.
            if (packageInfo == null) {
                throw new NameNotFoundException();
            }
            return packageInfo;
        } catch (Throwable e) {
            // sneakyThrow throws from inside itself and never returns. The throw keyword here only
            // tells the compiler that the method cannot fall off its end.
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns null when the platform call throws. The failure is only logged, so a caller sees the
     * same null that the platform returns for its own null result.
     */
    @Override
    public String[] currentToCanonicalPackageNames(String[] names) {
        String[] packageNames = null;
        try {
            packageNames = getPackageManager().currentToCanonicalPackageNames(names);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return packageNames;
    }

    /**
     * Same handling as currentToCanonicalPackageNames: a logged failure leaves the result null.
     */
    @Override
    public String[] canonicalToCurrentPackageNames(String[] names) {
        String[] packageNames = null;
        try {
            packageNames = getPackageManager().canonicalToCurrentPackageNames(names);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return packageNames;
    }

    /**
     * The platform already returns null when a package has no launcher entry. Any thrown failure
     * also ends as null here, so callers must handle null in either case.
     */
    @Override
    public Intent getLaunchIntentForPackage(String packageName) {
        Intent intent = null;
        try {
            intent = getPackageManager().getLaunchIntentForPackage(packageName);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return intent;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Intent getLeanbackLaunchIntentForPackage(String packageName) {
        Intent intent = null;
        try {
            intent = getPackageManager().getLeanbackLaunchIntentForPackage(packageName);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return intent;
    }

    /**
     * Same not-found contract as getPackageInfo. This override declares throws
     * NameNotFoundException, though, so the checked exception propagates directly without needing
     * sneakyThrow.
     */
    @Override
    public int[] getPackageGids(String packageName) throws NameNotFoundException {
        int[] pkgs = null;
        try {
            pkgs = getPackageManager().getPackageGids(packageName);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (pkgs == null) {
            throw new NameNotFoundException();
        }
        return pkgs;
    }

    /**
     * A null PermissionInfo or any non-NameNotFound failure becomes NameNotFoundException, so a
     * successful return is never null.
     */
    @Override
    public PermissionInfo getPermissionInfo(String name, int flags) throws NameNotFoundException {
        PermissionInfo permissionInfo = null;
        try {
            permissionInfo = getPackageManager().getPermissionInfo(name, flags);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (permissionInfo == null) {
            throw new NameNotFoundException();
        }
        return permissionInfo;
    }

    /**
     * A null list counts as not found and raises NameNotFoundException. An empty list from the
     * platform is returned unchanged, so an existing group with no permissions still yields an
     * empty list.
     */
    @Override
    public List queryPermissionsByGroup(String group, int flags) throws NameNotFoundException {
        List list = null;
        try {
            list = getPackageManager().queryPermissionsByGroup(group, flags);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (list == null) {
            throw new NameNotFoundException();
        }
        return list;
    }

    @Override
    public PermissionGroupInfo getPermissionGroupInfo(String name, int flags) throws NameNotFoundException {
        PermissionGroupInfo permissionGroupInfo = null;
        try {
            permissionGroupInfo = getPackageManager().getPermissionGroupInfo(name, flags);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (permissionGroupInfo == null) {
            throw new NameNotFoundException();
        }
        return permissionGroupInfo;
    }

    /**
     * Unlike queryPermissionsByGroup, no not-found contract applies here. A failure just returns
     * null.
     */
    @Override
    public List getAllPermissionGroups(int flags) {
        List list = null;
        try {
            list = getPackageManager().getAllPermissionGroups(flags);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return list;
    }

    /**
     * Follows the same two-level try as getPackageInfo. The inner level keeps
     * NameNotFoundException and maps null to it, and the outer level passes everything through
     * sneakyThrow because the signature declares no checked exception.
     */
    @Override
    public ApplicationInfo getApplicationInfo(String packageName, int flags) {
        try {
            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = getPackageManager().getApplicationInfo(packageName, flags);
            } catch (final Throwable t) {
                Logger.logThrowable("k_framework_kPM", t);
                if (t instanceof NameNotFoundException) {
                    throw (NameNotFoundException) t;
                }
            }
            if (applicationInfo == null) {
                throw new NameNotFoundException();
            }
            return applicationInfo;
        } catch (Throwable e) {
            // Only NameNotFoundException and non-Throwable-wrapped cases reach here. Anything else
            // was already swallowed by the inner catch, so in practice this rethrows the not-found
            // signal.
            throw sneakyThrow(e);
        }
    }

    /**
     * The activity, receiver and service lookups that follow share one contract:
     * NameNotFoundException from the platform is rethrown, and a null info or any other caught
     * failure becomes a new NameNotFoundException.
     */
    @Override
    public ActivityInfo getActivityInfo(ComponentName component, int flags) throws NameNotFoundException {
        ActivityInfo activityInfo = null;
        try {
            activityInfo = getPackageManager().getActivityInfo(component, flags);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (activityInfo == null) {
            throw new NameNotFoundException();
        }
        return activityInfo;
    }

    @Override
    public ActivityInfo getReceiverInfo(ComponentName component, int flags) throws NameNotFoundException {
        ActivityInfo receiverInfo = null;
        try {
            receiverInfo = getPackageManager().getReceiverInfo(component, flags);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (receiverInfo == null) {
            throw new NameNotFoundException();
        }
        return receiverInfo;
    }

    @Override
    public ServiceInfo getServiceInfo(ComponentName component, int flags) throws NameNotFoundException {
        ServiceInfo serviceInfo = null;
        try {
            serviceInfo = getPackageManager().getServiceInfo(component, flags);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (serviceInfo == null) {
            throw new NameNotFoundException();
        }
        return serviceInfo;
    }

    /**
     * Builds its result in three steps: the platform list; then, if that call failed or gave a
     * null or empty list, a list from the PackageProvider returned by ProxyApplication.takeReport
     * using the same flags; and finally an empty ArrayList. The method therefore never returns
     * null.
     */
    @Override
    public List getInstalledPackages(int flags) {
        List list = null;
        try {
            list = getPackageManager().getInstalledPackages(flags);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        // An empty list triggers the fallback just as a failure does. For example, a platform call
        // that returns zero packages still goes on to consult the provider.
        if (list == null || list.size() <= 0) {
            // takeReport may return null, in which case list keeps its null or empty value. The
            // provider's own result may also be null, and the next check covers that.
            PackageProvider pp = ProxyApplication.takeReport();
            if (pp != null) {
                list = pp.getInstalledPackages(flags);
            }
        }
        // For example, if the platform throws and takeReport returns null, list is still null here
        // and is replaced with an empty ArrayList. An empty but non-null platform list with no
        // provider is returned as it is.
        if (list == null) {
            list = new ArrayList();
        }
        return list;
    }

    /**
     * -9999 is returned when the platform call throws. It equals neither PERMISSION_GRANTED (0)
     * nor PERMISSION_DENIED (-1), so a caller that compares against those constants matches
     * neither.
     */
    @Override
    public int checkPermission(String permName, String pkgName) {
        int per = -9999;
        try {
            per = getPackageManager().checkPermission(permName, pkgName);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return per;
    }

    /**
     * SecurityException is rethrown so that errors about permission-tree ownership still reach the
     * caller. Every other failure is logged and reported as false, the same value the platform
     * uses for a permission that was not added.
     */
    @Override
    public boolean addPermission(PermissionInfo info) {
        boolean ret = false;
        try {
            ret = getPackageManager().addPermission(info);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof SecurityException) {
                throw (SecurityException) t;
            }
        }
        return ret;
    }

    /**
     * Same policy as addPermission: SecurityException propagates, and other failures give false.
     */
    @Override
    public boolean addPermissionAsync(PermissionInfo info) {
        boolean ret = false;
        try {
            ret = getPackageManager().addPermissionAsync(info);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof SecurityException) {
                throw (SecurityException) t;
            }
        }
        return ret;
    }

    /**
     * With no return value, the only failure signal a caller can get is SecurityException. Any
     * other failure is logged and the call returns normally.
     */
    @Override
    public void removePermission(String name) {
        try {
            getPackageManager().removePermission(name);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof SecurityException) {
                throw (SecurityException) t;
            }
        }
    }

    /**
     * -9999 on failure lies outside the platform's SIGNATURE_ result constants, so callers testing
     * for SIGNATURE_MATCH treat it as a mismatch.
     */
    @Override
    public int checkSignatures(String pkg1, String pkg2) {
        int match = -9999;
        try {
            match = getPackageManager().checkSignatures(pkg1, pkg2);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return match;
    }

    /**
     * The uid-based overload uses the same -9999 fallback.
     */
    @Override
    public int checkSignatures(int uid1, int uid2) {
        int match = -9999;
        try {
            match = getPackageManager().checkSignatures(uid1, uid2);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return match;
    }

    /**
     * The platform also returns null for a uid with no packages, so null here covers both that
     * case and a logged failure.
     */
    @Override
    public String[] getPackagesForUid(int uid) {
        String[] pkgs = null;
        try {
            pkgs = getPackageManager().getPackagesForUid(uid);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return pkgs;
    }

    @Override
    public String getNameForUid(int uid) {
        String name = null;
        try {
            name = getPackageManager().getNameForUid(uid);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return name;
    }

    /**
     * Unlike getInstalledPackages, this has no provider fallback and no empty-list substitute. A
     * failure returns null.
     */
    @Override
    public List getInstalledApplications(int flags) {
        List list = null;
        try {
            list = getPackageManager().getInstalledApplications(flags);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return list;
    }

    /**
     * Returns null on failure, with no retry or fallback.
     */
    @Override
    public String[] getSystemSharedLibraryNames() {
        String[] names = null;
        try {
            names = getPackageManager().getSystemSharedLibraryNames();
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return names;
    }

    /**
     * Returns null on failure, so callers iterating the array need a null check.
     */
    @Override
    public FeatureInfo[] getSystemAvailableFeatures() {
        FeatureInfo[] infos = null;
        try {
            infos = getPackageManager().getSystemAvailableFeatures();
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return infos;
    }

    /**
     * A failure yields false, which cannot be told apart from the feature being absent.
     */
    @Override
    public boolean hasSystemFeature(String name) {
        boolean hf = false;
        try {
            hf = getPackageManager().hasSystemFeature(name);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return hf;
    }

    /**
     * Null on failure, the same value the platform returns when no activity matches the intent.
     */
    @Override
    public ResolveInfo resolveActivity(Intent intent, int flags) {
        ResolveInfo resolveInfo = null;
        try {
            resolveInfo = getPackageManager().resolveActivity(intent, flags);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return resolveInfo;
    }

    @Override
    public List queryIntentActivities(Intent intent, int flags) {
        List list = null;
        try {
            list = getPackageManager().queryIntentActivities(intent, flags);
        } catch (Throwable t) {
            // This is the only method that logs an extra warning before the throwable. That
            // warning text suggests the package manager process may have died.
            Logger.warn("k_framework_kPM", "（╯‵□′）╯︵┴─┴ PM may died ...");
            Logger.logThrowable("k_framework_kPM", t);
        }
        return list;
    }

    /**
     * Null on failure. The platform returns a list, so a null here comes from a caught failure.
     */
    @Override
    public List queryIntentActivityOptions(ComponentName caller, Intent[] specifics, Intent intent, int flags) {
        List list = null;
        try {
            list = getPackageManager().queryIntentActivityOptions(caller, specifics, intent, flags);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return list;
    }

    @Override
    public List queryBroadcastReceivers(Intent intent, int flags) {
        List list = null;
        try {
            list = getPackageManager().queryBroadcastReceivers(intent, flags);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return list;
    }

    @Override
    public ResolveInfo resolveService(Intent intent, int flags) {
        ResolveInfo resolveInfo = null;
        try {
            resolveInfo = getPackageManager().resolveService(intent, flags);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return resolveInfo;
    }

    @Override
    public List queryIntentServices(Intent intent, int flags) {
        List list = null;
        try {
            list = getPackageManager().queryIntentServices(intent, flags);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return list;
    }

    /**
     * Null on failure, which looks the same as an authority with no provider.
     */
    @Override
    public ProviderInfo resolveContentProvider(String name, int flags) {
        ProviderInfo provider = null;
        try {
            provider = getPackageManager().resolveContentProvider(name, flags);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return provider;
    }

    @Override
    public List queryContentProviders(String processName, int uid, int flags) {
        List list = null;
        try {
            list = getPackageManager().queryContentProviders(processName, uid, flags);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return list;
    }

    /**
     * Same not-found contract as the component lookups above: a null result or a caught
     * non-NameNotFound failure becomes NameNotFoundException.
     */
    @Override
    public InstrumentationInfo getInstrumentationInfo(ComponentName className, int flags) throws NameNotFoundException {
        InstrumentationInfo info = null;
        try {
            info = getPackageManager().getInstrumentationInfo(className, flags);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (info == null) {
            throw new NameNotFoundException();
        }
        return info;
    }

    @Override
    public List queryInstrumentation(String targetPackage, int flags) {
        List list = null;
        try {
            list = getPackageManager().queryInstrumentation(targetPackage, flags);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return list;
    }

    /**
     * Null on failure. The appInfo argument is passed through unchanged to the platform call.
     */
    @Override
    public Drawable getDrawable(String packageName, int resid, ApplicationInfo appInfo) {
        Drawable drawable = null;
        try {
            drawable = getPackageManager().getDrawable(packageName, resid, appInfo);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return drawable;
    }

    /**
     * A null icon or a caught failure becomes NameNotFoundException, so a successful call always
     * returns a drawable.
     */
    @Override
    public Drawable getActivityIcon(ComponentName activityName) throws NameNotFoundException {
        Drawable icon = null;
        try {
            icon = getPackageManager().getActivityIcon(activityName);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (icon == null) {
            throw new NameNotFoundException();
        }
        return icon;
    }

    @Override
    public Drawable getActivityIcon(Intent intent) throws NameNotFoundException {
        Drawable icon = null;
        try {
            icon = getPackageManager().getActivityIcon(intent);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (icon == null) {
            throw new NameNotFoundException();
        }
        return icon;
    }

    /**
     * The lint annotation adds no SDK_INT guard. If the call fails on an older release, the
     * Throwable is logged, banner stays null and the method throws NameNotFoundException. The
     * Intent overload below behaves the same way.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public Drawable getActivityBanner(ComponentName activityName) throws NameNotFoundException {
        Drawable banner = null;
        try {
            banner = getPackageManager().getActivityBanner(activityName);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (banner == null) {
            throw new NameNotFoundException();
        }
        return banner;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public Drawable getActivityBanner(Intent intent) throws NameNotFoundException {
        Drawable banner = null;
        try {
            banner = getPackageManager().getActivityBanner(intent);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (banner == null) {
            throw new NameNotFoundException();
        }
        return banner;
    }

    /**
     * Null on failure, with no not-found contract because no name is looked up.
     */
    @Override
    public Drawable getDefaultActivityIcon() {
        Drawable icon = null;
        try {
            icon = getPackageManager().getDefaultActivityIcon();
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return icon;
    }

    /**
     * The ApplicationInfo overload returns null on failure. The String overload below instead
     * reports a missing package through NameNotFoundException.
     */
    @Override
    public Drawable getApplicationIcon(ApplicationInfo info) {
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(info);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return icon;
    }

    @Override
    public Drawable getApplicationIcon(String packageName) throws NameNotFoundException {
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationIcon(packageName);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (icon == null) {
            throw new NameNotFoundException();
        }
        return icon;
    }

    /**
     * Null on failure, which also covers an application without a banner.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public Drawable getApplicationBanner(ApplicationInfo info) {
        Drawable banner = null;
        try {
            banner = getPackageManager().getApplicationBanner(info);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return banner;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public Drawable getApplicationBanner(String packageName) throws NameNotFoundException {
        Drawable banner = null;
        try {
            banner = getPackageManager().getApplicationBanner(packageName);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (banner == null) {
            throw new NameNotFoundException();
        }
        return banner;
    }

    /**
     * When ProxyApplication.getVersion() returns 2, text comes from TextResolver keyed only by
     * package name and resource id, and appInfo is not used. Any other version value goes to the
     * platform. On either path a failure gives null.
     */
    @Override
    public CharSequence getText(String packageName, int resid, ApplicationInfo appInfo) {
        CharSequence text = null;
        try {
            if (ProxyApplication.getVersion() == 2) {
                text = TextResolver.getInstance().getText(packageName, resid);
            } else {
                text = getPackageManager().getText(packageName, resid, appInfo);
            }
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return text;
    }

    /**
     * Null on failure. On success the caller receives an open parser from the platform.
     */
    @Override
    public XmlResourceParser getXml(String packageName, int resid, ApplicationInfo appInfo) {
        XmlResourceParser parser = null;
        try {
            parser = getPackageManager().getXml(packageName, resid, appInfo);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return parser;
    }

    /**
     * Null on failure, so display code using this label needs its own default.
     */
    @Override
    public CharSequence getApplicationLabel(ApplicationInfo info) {
        CharSequence label = null;
        try {
            label = getPackageManager().getApplicationLabel(info);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return label;
    }

    /**
     * The resource lookups that follow share the not-found contract: a null Resources or a caught
     * failure becomes NameNotFoundException.
     */
    @Override
    public Resources getResourcesForActivity(ComponentName activityName) throws NameNotFoundException {
        Resources res = null;
        try {
            res = getPackageManager().getResourcesForActivity(activityName);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (res == null) {
            throw new NameNotFoundException();
        }
        return res;
    }

    @Override
    public Resources getResourcesForApplication(ApplicationInfo app) throws NameNotFoundException {
        Resources res = null;
        try {
            res = getPackageManager().getResourcesForApplication(app);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (res == null) {
            throw new NameNotFoundException();
        }
        return res;
    }

    @Override
    public Resources getResourcesForApplication(String appPackageName) throws NameNotFoundException {
        Resources res = null;
        try {
            res = getPackageManager().getResourcesForApplication(appPackageName);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (res == null) {
            throw new NameNotFoundException();
        }
        return res;
    }

    /**
     * The platform signals an unknown package with IllegalArgumentException. Here that exception,
     * like any other failure, is logged and becomes null.
     */
    @Override
    public String getInstallerPackageName(String packageName) {
        String val = null;
        try {
            val = getPackageManager().getInstallerPackageName(packageName);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return val;
    }

    /**
     * The deprecated preferred-package calls below swallow every failure. A caller gets no
     * indication that the preference was not changed.
     */
    @Deprecated
    @Override
    public void addPackageToPreferred(String packageName) {
        try {
            getPackageManager().addPackageToPreferred(packageName);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
    }

    @Deprecated
    @Override
    public void removePackageFromPreferred(String packageName) {
        try {
            getPackageManager().removePackageFromPreferred(packageName);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
    }

    /**
     * Null on failure.
     */
    @Override
    public List getPreferredPackages(int flags) {
        List list = null;
        try {
            list = getPackageManager().getPreferredPackages(flags);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return list;
    }

    /**
     * Failures are logged only, so the preferred activity may be left unset without the caller
     * knowing.
     */
    @Deprecated
    @Override
    public void addPreferredActivity(IntentFilter filter, int match, ComponentName[] set, ComponentName activity) {
        try {
            getPackageManager().addPreferredActivity(filter, match, set, activity);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
    }

    @Override
    public void clearPackagePreferredActivities(String packageName) {
        try {
            getPackageManager().clearPackagePreferredActivities(packageName);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
    }

    /**
     * Returns -9999 on failure. The out lists are passed straight to the platform, so whatever the
     * platform added before failing stays in them.
     */
    @Override
    public int getPreferredActivities(List outFilters, List outActivities, String packageName) {
        int getPreferredActivities = -9999;
        try {
            getPreferredActivities = getPackageManager().getPreferredActivities(outFilters, outActivities, packageName);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return getPreferredActivities;
    }

    /**
     * A failure, for example a SecurityException when the caller may not change another package's
     * component, is logged and swallowed, so the component state stays unchanged without notice.
     */
    @Override
    public void setComponentEnabledSetting(ComponentName componentName, int newState, int flags) {
        try {
            getPackageManager().setComponentEnabledSetting(componentName, newState, flags);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
    }

    /**
     * -9999 on failure, outside the COMPONENT_ENABLED_STATE_ constants, so callers matching those
     * constants fall through every case.
     */
    @Override
    public int getComponentEnabledSetting(ComponentName componentName) {
        int getComponentEnabledSetting = -9999;
        try {
            getComponentEnabledSetting = getPackageManager().getComponentEnabledSetting(componentName);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return getComponentEnabledSetting;
    }

    /**
     * Same policy as setComponentEnabledSetting: failures are only logged.
     */
    @Override
    public void setApplicationEnabledSetting(String packageName, int newState, int flags) {
        try {
            getPackageManager().setApplicationEnabledSetting(packageName, newState, flags);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
    }

    @Override
    public int getApplicationEnabledSetting(String packageName) {
        int setting = -9999;
        try {
            setting = getPackageManager().getApplicationEnabledSetting(packageName);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            // IllegalArgumentException is passed back because the platform uses it for an unknown
            // package. Any other failure gives -9999.
            if (t instanceof IllegalArgumentException) {
                throw (IllegalArgumentException) t;
            }
        }
        return setting;
    }

    /**
     * A failure reports false, meaning not in safe mode.
     */
    @Override
    public boolean isSafeMode() {
        boolean safeMode = false;
        try {
            safeMode = getPackageManager().isSafeMode();
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return safeMode;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @NonNull
    @Override
    public PackageInstaller getPackageInstaller() {
        return getPackageManager().getPackageInstaller();
    }

    /**
     * Activity and application logo lookups by name follow the not-found contract; the
     * ApplicationInfo overload returns null on failure.
     */
    @Override
    public Drawable getActivityLogo(ComponentName activityName) throws NameNotFoundException {
        Drawable icon = null;
        try {
            icon = getPackageManager().getActivityLogo(activityName);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (icon == null) {
            throw new NameNotFoundException();
        }
        return icon;
    }

    @Override
    public Drawable getActivityLogo(Intent intent) throws NameNotFoundException {
        Drawable icon = null;
        try {
            icon = getPackageManager().getActivityLogo(intent);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (icon == null) {
            throw new NameNotFoundException();
        }
        return icon;
    }

    @Override
    public Drawable getApplicationLogo(ApplicationInfo info) {
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationLogo(info);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return icon;
    }

    @Override
    public Drawable getApplicationLogo(String packageName) throws NameNotFoundException {
        Drawable icon = null;
        try {
            icon = getPackageManager().getApplicationLogo(packageName);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (icon == null) {
            throw new NameNotFoundException();
        }
        return icon;
    }

    /**
     * The badging methods return null on failure rather than the unbadged input, so callers that
     * display the result need a null check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Drawable getUserBadgedIcon(Drawable drawable, UserHandle user) {
        Drawable getUserBadgedIcon = null;
        try {
            getUserBadgedIcon = getPackageManager().getUserBadgedIcon(drawable, user);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return getUserBadgedIcon;
    }

    /**
     * badgeLocation and badgeDensity are forwarded unchanged. Null on failure.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public Drawable getUserBadgedDrawableForDensity(Drawable drawable, UserHandle user, Rect badgeLocation,
                                                    int badgeDensity) {
        Drawable getUserBadgedDrawableForDensity = null;
        try {
            getUserBadgedDrawableForDensity = getPackageManager().getUserBadgedDrawableForDensity(drawable, user,
                    badgeLocation, badgeDensity);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return getUserBadgedDrawableForDensity;
    }

    /**
     * Null on failure, not the original label.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public CharSequence getUserBadgedLabel(CharSequence label, UserHandle user) {
        CharSequence getUserBadgedLabel = null;
        try {
            getUserBadgedLabel = getPackageManager().getUserBadgedLabel(label, user);
        } catch (Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
        }
        return getUserBadgedLabel;
    }

    /**
     * A null provider or a caught failure becomes NameNotFoundException.
     */
    @Override
    public ProviderInfo getProviderInfo(ComponentName component, int flags) throws NameNotFoundException {
        ProviderInfo providerInfo = null;
        try {
            providerInfo = getPackageManager().getProviderInfo(component, flags);
        } catch (final Throwable t) {
            Logger.logThrowable("k_framework_kPM", t);
            if (t instanceof NameNotFoundException) {
                throw (NameNotFoundException) t;
            }
        }
        if (providerInfo == null) {
            throw new NameNotFoundException();
        }
        return providerInfo;
    }

    /**
     * The platform returns null for an archive it cannot parse, and a thrown failure also ends as
     * null here.
     */
    @Override
    public PackageInfo getPackageArchiveInfo(String path, int flags) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageArchiveInfo(path, flags);
        } catch (Throwable t) {
            // Logs through the logThrowable overload that takes no tag, unlike the methods above.
            Logger.logThrowable(t);
        }
        return packageInfo;
    }

    /**
     * Catches Exception rather than Throwable, so an Error raised by the call propagates to the
     * caller. The next four methods follow the same rule.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public List getPackagesHoldingPermissions(String[] permissions, int flags) {
        List list = null;
        try {
            list = getPackageManager().getPackagesHoldingPermissions(permissions, flags);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return list;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public List queryIntentContentProviders(Intent intent, int flags) {
        List list = null;
        try {
            list = getPackageManager().queryIntentContentProviders(intent, flags);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
        return list;
    }

    /**
     * Failures are logged only, so the caller cannot tell whether the verification result was
     * recorded.
     */
    @Override
    public void verifyPendingInstall(int id, int verificationCode) {
        try {
            getPackageManager().verifyPendingInstall(id, verificationCode);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * Catches only Exception. An Error thrown on an older release passes through despite the lint
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void extendVerificationTimeout(int id, int verificationCodeAtTimeout, long millisecondsToDelay) {
        try {
            getPackageManager().extendVerificationTimeout(id, verificationCodeAtTimeout, millisecondsToDelay);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * A failure, such as a SecurityException from the platform, is logged and not reported to the
     * caller.
     */
    @Override
    public void setInstallerPackageName(String targetPackage, String installerPackageName) {
        try {
            getPackageManager().setInstallerPackageName(targetPackage, installerPackageName);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    @Override
    public boolean isPermissionRevokedByPolicy(String permission, String packageName) {
        boolean ret = false;
        // The if has no braces, so it governs the whole try statement. Below API 23 (M) the
        // platform is not called and false is returned.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            try {
                ret = getPackageManager().isPermissionRevokedByPolicy(permission, packageName);
            } catch (Throwable t) {
                Logger.logThrowable(t);
            }
        return ret;
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so the compiler asks for no throws
        // clause. Erasure makes the cast do nothing at run time, so the original object, checked
        // or not, is thrown unchanged. The RuntimeException return type lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }

    // Abstract methods of the SDK 35 PackageManager, each handed on to the real manager.

    @Override
    public void addCrossProfileIntentFilter(IntentFilter arg0, int arg1, int arg2, int arg3) {
        // Nothing is caught from here on. Exceptions, including checked NameNotFoundException,
        // reach the caller exactly as the platform throws them.
        getPackageManager().addCrossProfileIntentFilter(arg0, arg1, arg2, arg3);
    }

    @Override
    public void addOnPermissionsChangeListener(OnPermissionsChangedListener arg0) {
        // The listener is registered on the manager fetched at this moment. Removing it later
        // through removeOnPermissionsChangeListener reaches the manager fetched at that later
        // call.
        getPackageManager().addOnPermissionsChangeListener(arg0);
    }

    @Override
    public boolean arePermissionsIndividuallyControlled() {
        return getPackageManager().arePermissionsIndividuallyControlled();
    }

    @Override
    public boolean canRequestPackageInstalls() {
        return getPackageManager().canRequestPackageInstalls();
    }

    /**
     * The observer is passed unchanged to the platform, which reports completion to it.
     */
    @Override
    public void clearApplicationUserData(String arg0, IPackageDataObserver arg1) {
        getPackageManager().clearApplicationUserData(arg0, arg1);
    }

    @Override
    public void clearCrossProfileIntentFilters(int arg0) {
        getPackageManager().clearCrossProfileIntentFilters(arg0);
    }

    @Override
    public void clearInstantAppCookie() {
        getPackageManager().clearInstantAppCookie();
    }

    @Override
    public void deleteApplicationCacheFiles(String arg0, IPackageDataObserver arg1) {
        getPackageManager().deleteApplicationCacheFiles(arg0, arg1);
    }

    @Override
    public void deleteApplicationCacheFilesAsUser(String arg0, int arg1, IPackageDataObserver arg2) {
        getPackageManager().deleteApplicationCacheFilesAsUser(arg0, arg1, arg2);
    }

    /**
     * Deletion outcome is reported only through the observer. A thrown failure propagates
     * directly.
     */
    @Override
    public void deletePackage(String arg0, IPackageDeleteObserver arg1, int arg2) {
        getPackageManager().deletePackage(arg0, arg1, arg2);
    }

    @Override
    public void deletePackageAsUser(String arg0, IPackageDeleteObserver arg1, int arg2, int arg3) {
        getPackageManager().deletePackageAsUser(arg0, arg1, arg2, arg3);
    }

    @Override
    public void flushPackageRestrictionsAsUser(int arg0) {
        getPackageManager().flushPackageRestrictionsAsUser(arg0);
    }

    @Override
    public void freeStorage(String arg0, long arg1, IntentSender arg2) {
        getPackageManager().freeStorage(arg0, arg1, arg2);
    }

    @Override
    public void freeStorageAndNotify(String arg0, long arg1, IPackageDataObserver arg2) {
        getPackageManager().freeStorageAndNotify(arg0, arg1, arg2);
    }

    /**
     * Returns the platform's list as is, with no null replacement.
     */
    @Override
    public List<IntentFilter> getAllIntentFilters(String arg0) {
        return getPackageManager().getAllIntentFilters(arg0);
    }

    @Override
    public boolean getApplicationHiddenSettingAsUser(String arg0, UserHandle arg1) {
        return getPackageManager().getApplicationHiddenSettingAsUser(arg0, arg1);
    }

    /**
     * Unlike getApplicationInfo, a null result is not converted and nothing is logged.
     * NameNotFoundException comes only from the platform.
     */
    @Override
    public ApplicationInfo getApplicationInfoAsUser(String arg0, int arg1, int arg2) throws NameNotFoundException {
        return getPackageManager().getApplicationInfoAsUser(arg0, arg1, arg2);
    }

    @Override
    public Intent getCarLaunchIntentForPackage(String arg0) {
        return getPackageManager().getCarLaunchIntentForPackage(arg0);
    }

    @Override
    public ChangedPackages getChangedPackages(int arg0) {
        return getPackageManager().getChangedPackages(arg0);
    }

    @Override
    public String getDefaultBrowserPackageNameAsUser(int arg0) {
        return getPackageManager().getDefaultBrowserPackageNameAsUser(arg0);
    }

    /**
     * The platform fills the caller-supplied list as well as returning the preferred home
     * component.
     */
    @Override
    public ComponentName getHomeActivities(List<ResolveInfo> arg0) {
        return getPackageManager().getHomeActivities(arg0);
    }

    @Override
    public int getInstallReason(String arg0, UserHandle arg1) {
        return getPackageManager().getInstallReason(arg0, arg1);
    }

    @Override
    public List<ApplicationInfo> getInstalledApplicationsAsUser(int arg0, int arg1) {
        // Unlike getInstalledPackages, this has no provider fallback or empty-list substitute.
        return getPackageManager().getInstalledApplicationsAsUser(arg0, arg1);
    }

    @Override
    public List<PackageInfo> getInstalledPackagesAsUser(int arg0, int arg1) {
        // Returns the platform list unchanged.
        return getPackageManager().getInstalledPackagesAsUser(arg0, arg1);
    }

    @Override
    public String getInstantAppAndroidId(String arg0, UserHandle arg1) {
        return getPackageManager().getInstantAppAndroidId(arg0, arg1);
    }

    /**
     * Returns the platform's array unchanged.
     */
    @Override
    public byte[] getInstantAppCookie() {
        return getPackageManager().getInstantAppCookie();
    }

    @Override
    public int getInstantAppCookieMaxBytes() {
        return getPackageManager().getInstantAppCookieMaxBytes();
    }

    @Override
    public int getInstantAppCookieMaxSize() {
        return getPackageManager().getInstantAppCookieMaxSize();
    }

    @Override
    public Drawable getInstantAppIcon(String arg0) {
        return getPackageManager().getInstantAppIcon(arg0);
    }

    @Override
    public ComponentName getInstantAppInstallerComponent() {
        return getPackageManager().getInstantAppInstallerComponent();
    }

    @Override
    public ComponentName getInstantAppResolverSettingsComponent() {
        return getPackageManager().getInstantAppResolverSettingsComponent();
    }

    @Override
    public List<InstantAppInfo> getInstantApps() {
        return getPackageManager().getInstantApps();
    }

    @Override
    public List<IntentFilterVerificationInfo> getIntentFilterVerifications(String arg0) {
        return getPackageManager().getIntentFilterVerifications(arg0);
    }

    @Override
    public int getIntentVerificationStatusAsUser(String arg0, int arg1) {
        return getPackageManager().getIntentVerificationStatusAsUser(arg0, arg1);
    }

    @Override
    public KeySet getKeySetByAlias(String arg0, String arg1) {
        return getPackageManager().getKeySetByAlias(arg0, arg1);
    }

    @Override
    public int getMoveStatus(int arg0) {
        return getPackageManager().getMoveStatus(arg0);
    }

    @Override
    public String[] getNamesForUids(int[] arg0) {
        return getPackageManager().getNamesForUids(arg0);
    }

    @Override
    public List<VolumeInfo> getPackageCandidateVolumes(ApplicationInfo arg0) {
        return getPackageManager().getPackageCandidateVolumes(arg0);
    }

    @Override
    public VolumeInfo getPackageCurrentVolume(ApplicationInfo arg0) {
        return getPackageManager().getPackageCurrentVolume(arg0);
    }

    /**
     * Unlike the one-argument getPackageGids above, a null array is returned as is rather than
     * turned into NameNotFoundException.
     */
    @Override
    public int[] getPackageGids(String arg0, int arg1) throws NameNotFoundException {
        return getPackageManager().getPackageGids(arg0, arg1);
    }

    /**
     * Lookup by VersionedPackage gets no logging or null check, unlike the String overload.
     */
    @Override
    public PackageInfo getPackageInfo(VersionedPackage arg0, int arg1) throws NameNotFoundException {
        return getPackageManager().getPackageInfo(arg0, arg1);
    }

    @Override
    public PackageInfo getPackageInfoAsUser(String arg0, int arg1, int arg2) throws NameNotFoundException {
        return getPackageManager().getPackageInfoAsUser(arg0, arg1, arg2);
    }

    @Override
    public void getPackageSizeInfoAsUser(String arg0, int arg1, IPackageStatsObserver arg2) {
        getPackageManager().getPackageSizeInfoAsUser(arg0, arg1, arg2);
    }

    /**
     * NameNotFoundException from the platform propagates unchanged.
     */
    @Override
    public int getPackageUid(String arg0, int arg1) throws NameNotFoundException {
        return getPackageManager().getPackageUid(arg0, arg1);
    }

    @Override
    public int getPackageUidAsUser(String arg0, int arg1, int arg2) throws NameNotFoundException {
        return getPackageManager().getPackageUidAsUser(arg0, arg1, arg2);
    }

    @Override
    public int getPackageUidAsUser(String arg0, int arg1) throws NameNotFoundException {
        return getPackageManager().getPackageUidAsUser(arg0, arg1);
    }

    @Override
    public int getPermissionFlags(String arg0, String arg1, UserHandle arg2) {
        return getPackageManager().getPermissionFlags(arg0, arg1, arg2);
    }

    @Override
    public List<VolumeInfo> getPrimaryStorageCandidateVolumes() {
        return getPackageManager().getPrimaryStorageCandidateVolumes();
    }

    @Override
    public VolumeInfo getPrimaryStorageCurrentVolume() {
        return getPackageManager().getPrimaryStorageCurrentVolume();
    }

    @Override
    public Resources getResourcesForApplicationAsUser(String arg0, int arg1) throws NameNotFoundException {
        return getPackageManager().getResourcesForApplicationAsUser(arg0, arg1);
    }

    @Override
    public String getServicesSystemSharedLibraryPackageName() {
        return getPackageManager().getServicesSystemSharedLibraryPackageName();
    }

    @Override
    public List<SharedLibraryInfo> getSharedLibraries(int arg0) {
        return getPackageManager().getSharedLibraries(arg0);
    }

    @Override
    public List<SharedLibraryInfo> getSharedLibrariesAsUser(int arg0, int arg1) {
        return getPackageManager().getSharedLibrariesAsUser(arg0, arg1);
    }

    @Override
    public String getSharedSystemSharedLibraryPackageName() {
        return getPackageManager().getSharedSystemSharedLibraryPackageName();
    }

    @Override
    public KeySet getSigningKeySet(String arg0) {
        return getPackageManager().getSigningKeySet(arg0);
    }

    /**
     * Unknown shared-user names surface as NameNotFoundException from the platform.
     */
    @Override
    public int getUidForSharedUser(String arg0) throws NameNotFoundException {
        return getPackageManager().getUidForSharedUser(arg0);
    }

    @Override
    public Drawable getUserBadgeForDensity(UserHandle arg0, int arg1) {
        return getPackageManager().getUserBadgeForDensity(arg0, arg1);
    }

    @Override
    public Drawable getUserBadgeForDensityNoBackground(UserHandle arg0, int arg1) {
        return getPackageManager().getUserBadgeForDensityNoBackground(arg0, arg1);
    }

    @Override
    public VerifierDeviceIdentity getVerifierDeviceIdentity() {
        return getPackageManager().getVerifierDeviceIdentity();
    }

    @Override
    public void grantRuntimePermission(String arg0, String arg1, UserHandle arg2) {
        getPackageManager().grantRuntimePermission(arg0, arg1, arg2);
    }

    /**
     * Unlike the one-argument hasSystemFeature, a failure propagates instead of turning into
     * false.
     */
    @Override
    public boolean hasSystemFeature(String arg0, int arg1) {
        return getPackageManager().hasSystemFeature(arg0, arg1);
    }

    /**
     * Both installExistingPackage overloads let NameNotFoundException and any runtime failure
     * reach the caller.
     */
    @Override
    public int installExistingPackage(String arg0, int arg1) throws NameNotFoundException {
        return getPackageManager().installExistingPackage(arg0, arg1);
    }

    @Override
    public int installExistingPackage(String arg0) throws NameNotFoundException {
        return getPackageManager().installExistingPackage(arg0);
    }

    @Override
    public int installExistingPackageAsUser(String arg0, int arg1) throws NameNotFoundException {
        return getPackageManager().installExistingPackageAsUser(arg0, arg1);
    }

    /**
     * Reports on the calling app as the platform sees it. The String overload below asks about a
     * named package.
     */
    @Override
    public boolean isInstantApp() {
        return getPackageManager().isInstantApp();
    }

    @Override
    public boolean isInstantApp(String arg0) {
        return getPackageManager().isInstantApp(arg0);
    }

    @Override
    public boolean isPackageAvailable(String arg0) {
        return getPackageManager().isPackageAvailable(arg0);
    }

    @Override
    public boolean isPackageSuspendedForUser(String arg0, int arg1) {
        return getPackageManager().isPackageSuspendedForUser(arg0, arg1);
    }

    @Override
    public boolean isSignedBy(String arg0, KeySet arg1) {
        return getPackageManager().isSignedBy(arg0, arg1);
    }

    @Override
    public boolean isSignedByExactly(String arg0, KeySet arg1) {
        return getPackageManager().isSignedByExactly(arg0, arg1);
    }

    @Override
    public boolean isUpgrade() {
        return getPackageManager().isUpgrade();
    }

    @Override
    public boolean isWirelessConsentModeEnabled() {
        return getPackageManager().isWirelessConsentModeEnabled();
    }

    /**
     * Icon loading failures propagate, unlike getApplicationIcon, which returns null.
     */
    @Override
    public Drawable loadItemIcon(PackageItemInfo arg0, ApplicationInfo arg1) {
        return getPackageManager().loadItemIcon(arg0, arg1);
    }

    @Override
    public Drawable loadUnbadgedItemIcon(PackageItemInfo arg0, ApplicationInfo arg1) {
        return getPackageManager().loadUnbadgedItemIcon(arg0, arg1);
    }

    /**
     * Returns the platform's move id. Progress arrives through callbacks registered with
     * registerMoveCallback.
     */
    @Override
    public int movePackage(String arg0, VolumeInfo arg1) {
        return getPackageManager().movePackage(arg0, arg1);
    }

    @Override
    public int movePrimaryStorage(VolumeInfo arg0) {
        return getPackageManager().movePrimaryStorage(arg0);
    }

    /**
     * The AsUser query methods below pass the user id through and return the platform list
     * unchanged.
     */
    @Override
    public List<ResolveInfo> queryBroadcastReceiversAsUser(Intent arg0, int arg1, int arg2) {
        return getPackageManager().queryBroadcastReceiversAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<ResolveInfo> queryIntentActivitiesAsUser(Intent arg0, int arg1, int arg2) {
        return getPackageManager().queryIntentActivitiesAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<ResolveInfo> queryIntentContentProvidersAsUser(Intent arg0, int arg1, int arg2) {
        return getPackageManager().queryIntentContentProvidersAsUser(arg0, arg1, arg2);
    }

    @Override
    public List<ResolveInfo> queryIntentServicesAsUser(Intent arg0, int arg1, int arg2) {
        return getPackageManager().queryIntentServicesAsUser(arg0, arg1, arg2);
    }

    /**
     * The callback is passed unchanged to the platform, which invokes it with the registration
     * result.
     */
    @Override
    public void registerDexModule(String arg0, DexModuleRegisterCallback arg1) {
        getPackageManager().registerDexModule(arg0, arg1);
    }

    /**
     * The callback is held by the manager fetched now, and the Handler chooses the thread it runs
     * on. unregisterMoveCallback must reach the same manager to remove it.
     */
    @Override
    public void registerMoveCallback(MoveCallback arg0, Handler arg1) {
        getPackageManager().registerMoveCallback(arg0, arg1);
    }

    @Override
    public void removeOnPermissionsChangeListener(OnPermissionsChangedListener arg0) {
        // Reaches the manager fetched at this call, so removal relies on it being the one used in
        // addOnPermissionsChangeListener.
        getPackageManager().removeOnPermissionsChangeListener(arg0);
    }

    /**
     * Unlike addPreferredActivity above, failures are not caught here.
     */
    @Override
    public void replacePreferredActivity(IntentFilter arg0, int arg1, ComponentName[] arg2, ComponentName arg3) {
        getPackageManager().replacePreferredActivity(arg0, arg1, arg2, arg3);
    }

    /**
     * Null from the platform is returned unchanged.
     */
    @Override
    public ResolveInfo resolveActivityAsUser(Intent arg0, int arg1, int arg2) {
        return getPackageManager().resolveActivityAsUser(arg0, arg1, arg2);
    }

    @Override
    public ProviderInfo resolveContentProviderAsUser(String arg0, int arg1, int arg2) {
        return getPackageManager().resolveContentProviderAsUser(arg0, arg1, arg2);
    }

    @Override
    public ResolveInfo resolveServiceAsUser(Intent arg0, int arg1, int arg2) {
        return getPackageManager().resolveServiceAsUser(arg0, arg1, arg2);
    }

    @Override
    public void revokeRuntimePermission(String arg0, String arg1, UserHandle arg2) {
        getPackageManager().revokeRuntimePermission(arg0, arg1, arg2);
    }

    @Override
    public void setApplicationCategoryHint(String arg0, int arg1) {
        getPackageManager().setApplicationCategoryHint(arg0, arg1);
    }

    /**
     * Returns the platform's boolean. A failure propagates instead of becoming false.
     */
    @Override
    public boolean setApplicationHiddenSettingAsUser(String arg0, boolean arg1, UserHandle arg2) {
        return getPackageManager().setApplicationHiddenSettingAsUser(arg0, arg1, arg2);
    }

    @Override
    public boolean setDefaultBrowserPackageNameAsUser(String arg0, int arg1) {
        return getPackageManager().setDefaultBrowserPackageNameAsUser(arg0, arg1);
    }

    /**
     * Returns the platform's result for storing the cookie. Any failure the platform raises
     * propagates.
     */
    @Override
    public boolean setInstantAppCookie(byte[] arg0) {
        return getPackageManager().setInstantAppCookie(arg0);
    }

    @Override
    public void setUpdateAvailable(String arg0, boolean arg1) {
        getPackageManager().setUpdateAvailable(arg0, arg1);
    }

    /**
     * The answer comes straight from the platform, with no fallback value.
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(String arg0) {
        return getPackageManager().shouldShowRequestPermissionRationale(arg0);
    }

    @Override
    public void unregisterMoveCallback(MoveCallback arg0) {
        // Removes the callback only from the manager fetched now. See registerMoveCallback.
        getPackageManager().unregisterMoveCallback(arg0);
    }

    @Override
    public void updateInstantAppCookie(byte[] arg0) {
        getPackageManager().updateInstantAppCookie(arg0);
    }

    @Override
    public boolean updateIntentVerificationStatusAsUser(String arg0, int arg1, int arg2) {
        return getPackageManager().updateIntentVerificationStatusAsUser(arg0, arg1, arg2);
    }

    /**
     * All five arguments are forwarded unchanged, and failures propagate.
     */
    @Override
    public void updatePermissionFlags(String arg0, String arg1, int arg2, int arg3, UserHandle arg4) {
        getPackageManager().updatePermissionFlags(arg0, arg1, arg2, arg3, arg4);
    }

    /**
     * Forwards the verification id, code and host list. Nothing is caught or logged.
     */
    @Override
    public void verifyIntentFilter(int arg0, int arg1, List<String> arg2) {
        getPackageManager().verifyIntentFilter(arg0, arg1, arg2);
    }
}
