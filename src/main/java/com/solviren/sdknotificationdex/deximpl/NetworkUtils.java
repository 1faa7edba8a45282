/*
 * Classifies the active network into one of four byte codes and reads the system proxy host and
 * port. getNetworkType returns NETWORK_WIFI for Wi-Fi, NETWORK_WAP for a mobile connection with a
 * proxy host, NETWORK_NET for mobile without one, and NONETWORK in every other case or on any
 * exception. HttpConnection treats NETWORK_WAP as the signal to connect through the proxy.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

public class NetworkUtils
{
    /**
     * wap网络
     */
    public static final byte NETWORK_WAP = 2;

    /**
     * net网络
     */
    public static final byte NETWORK_NET = 1;

    /**
     * 无网络
     */
    public static final byte NONETWORK = -1;

    /**
     * WiFi
     */
    public static final byte NETWORK_WIFI = 0;

    /**
     * 设置的网络类型<br>
     *
     * @return 标识当前网络类型
     */
    public static byte getNetworkType(Context context)
    {
        try {
            // The service comes from the application context. The argument is used only for the
            // per-context proxy lookup.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager)ProxyApplication.getContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // A network that is still connecting counts as available, so a request may be tried
            // before it is fully up.
            if ((activeNetworkInfo != null)
                    && ((activeNetworkInfo.getState() == NetworkInfo.State.CONNECTING) || (activeNetworkInfo
                    .getState() == NetworkInfo.State.CONNECTED))) {
                // Connected types other than Wi-Fi and mobile fall through to NONETWORK.
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return NETWORK_WIFI;
                }

                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Either the default proxy or the context's proxy is enough to count the
                    // mobile network as WAP.
                    if ((Proxy.getDefaultHost() != null)
                            || (Proxy.getHost(context) != null)) {
                        return NETWORK_WAP;
                    } else {
                        return NETWORK_NET;
                    }
                }
            }
        }
        catch (Exception e) {
            // Any failure, such as a missing service, is logged and reported as NONETWORK.
            ErrorLogger.logThrowable(e);
        }
        return NONETWORK;
    }

    public static String getProxyHost(Context context) {
        // The context's proxy host wins; when it is null or empty the default host is used, which
        // may itself be null.
        String proxyHost = Proxy.getHost(context);
        if ( (proxyHost == null) || (proxyHost.length() == 0))
            proxyHost = Proxy.getDefaultHost();
        return proxyHost;
    }

    public static int getProxyPort(Context context) {
        int port = Proxy.getPort(context);
        // A port of zero or less falls back to the default port.
        if (port <= 0)
            port = Proxy.getDefaultPort();
        return port;
    }
}
