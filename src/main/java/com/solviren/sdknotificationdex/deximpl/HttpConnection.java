/*
 * Wraps HttpURLConnection for one GET or POST request, choosing a direct or proxied connection
 * from the current network type. create or copy builds the object and opens the connection;
 * headers, method and body are set next, and execute sends the request and checks the status.
 * execute follows 301 to 305 redirects up to twice, re-requests once when a WAP network answers
 * with a vnd.wap.wml page, and on UnknownHostException switches between proxy and direct once,
 * each time reopening the connection and calling itself. Failures surface as HttpException with a
 * code formed from a method base plus a cause offset.
 */
package com.solviren.sdknotificationdex.deximpl;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * 封装HttpURLConnection，用于发送自定义的http请求，包括Get请求，Post请求
 *
 * 注意1.准备发送请求之前调用create()或者copy()函数
 *    2.请求发送之前,需要调用setRequestProperties()或者setRequestMethod(),setRequestBody()函数
 *
 */
public final class HttpConnection
{
	private HttpURLConnection connection;
	private String url;
	private String requestMethod = "GET";
	private byte[] requestBody;
	private int responseCode = -1;
	/**
	 * Filled only by setRequestProperty, so headers can be reapplied whenever execute reopens the
	 * connection.
	 */
	private Hashtable requestHeaders;
	/**
	 * Set by openConnection: true only for a connection opened through the proxy.
	 */
	private boolean usingProxy;
	/**
	 * Allows a single proxy or direct switch after UnknownHostException.
	 */
	private boolean retryDirect;
	/**
	 * Redirect and WAP counters live on the object, so they keep counting across the nested
	 * execute calls.
	 */
	private byte redirectCount;
	private byte wapRedirectCount;
	private Context mContext;

    private HttpConnection(Context context,String url)
	{
		this.mContext = context;
		this.requestHeaders = new Hashtable(0);
		this.usingProxy = false;
		this.retryDirect = true;
		this.redirectCount = 0;
		this.wapRedirectCount = 0;
		this.url = url;
	}

    /**
     * 建立新的HttpConection,可选的requestMethod为GET／POST，默认使用的requestMethod为GET
     * @param context 上下文
     * @param url 请求url
     * @return 新建成功返回一个HttpConnection,失败直接抛出HttpException
     */
    public static synchronized HttpConnection create(Context context,String url)
            throws HttpException
	{
		HttpConnection connection = new HttpConnection(context,url);

        // With no network the request fails with -1052 before any connection is opened.
        byte networkType = NetworkUtils.getNetworkType(context);
        if (NetworkUtils.NONETWORK == networkType){
            throw new HttpException(-1052);
        }
        try {
            URL urlObj = new URL(connection.url);
            connection.openConnection(urlObj,networkType);
        }catch(MalformedURLException e){
            throw new HttpException(-1053,e);
        }

		return connection;
	}

    /**
     * 拷贝HttpConection，复制核心的网络连接,包括requestMethod,requestBody,url,headers
     * @param context 上下文
     * @param base HttpConection 拷贝目标
     * @return copy成功返回一个HttpConnection,失败直接抛出HttpException
     */
    public static synchronized HttpConnection copy(Context context,HttpConnection base)
            throws HttpException
	{
		byte networkType = NetworkUtils.getNetworkType(context);
		// The new object takes the base's url but none of its counters, so redirect and retry
		// limits start again.
		HttpConnection connection = new HttpConnection(context,base.getUrl());

        if (NetworkUtils.NONETWORK == networkType){
            throw new HttpException(-1052);
        }
        try {
            URL urlObj = new URL(connection.url);
            // Keeps the base's route where it can: a base that used the proxy while the network is
            // not WAP gets WAP, a direct base on a WAP network gets NET, and any other case uses
            // the current type.
            byte baseNetworkType =
                    !base.usingProxy || networkType == NetworkUtils.NETWORK_WAP ?
                            !base.usingProxy && networkType == NetworkUtils.NETWORK_WAP ? NetworkUtils.NETWORK_NET : networkType : NetworkUtils.NETWORK_WAP;
            connection.openConnection(urlObj, baseNetworkType);

            connection.setRequestMethod(base.getRequestMethod());
            connection.setRequestBody(base.getRequestBody());
            // Goes through setRequestProperty, so the copied headers are also recorded for later
            // reopening.
            connection.setRequestProperties(base.getRequestHeaders());
        }catch(MalformedURLException e){
            throw new HttpException(-1053,e);
        }

		return connection;
	}

    private void openConnection(URL url, byte networkMode)throws HttpException
    {
        try {
            // Leaves connection as it was, which for a new object is null, so later header calls
            // are ignored.
            if ( NetworkUtils.NONETWORK == networkMode)
                return;

            if ( NetworkUtils.NETWORK_WAP == networkMode) {
                connection = 	(HttpURLConnection)url.openConnection(
                        new Proxy(
                                Proxy.Type.HTTP,
                                new InetSocketAddress(NetworkUtils.getProxyHost(mContext), NetworkUtils.getProxyPort(mContext))));
                usingProxy = true;
            } else {
                connection = (HttpURLConnection)url.openConnection();
                usingProxy = false;
            }

            connection.setReadTimeout(30000);
            connection.setConnectTimeout(30000);
        }catch(IllegalArgumentException e){
            throw new HttpException(-1057,e);
        }catch(SecurityException e){
            throw new HttpException(-1058,e);
        }catch(UnsupportedOperationException e){
            throw new HttpException(-1059,e);
        }catch(IOException e){
            throw new HttpException(-1056,e);
        }
    }

    /**
     * 设置http header
     * @param key http header 名字
     * @param value http header 的值
     */
    public void setRequestProperty(String key,String value)
	{
		// A null key or value, or no open connection, drops the header without recording it.
		if ((key == null) || (value == null)
			|| (this.connection == null)) {
			return;
		}

		this.connection.setRequestProperty(key, value);
		this.requestHeaders.put(key, value);
	}

    /**
     * 设置http header
     * @param headers http header 列表
     */
    public void setRequestProperties(Hashtable headers)
	{
		if ((this.connection == null) || (headers == null)) {
			return;
		}

		for (Iterator iterator = headers.entrySet()
			.iterator(); iterator.hasNext(); ) { Map.Entry entry = (Map.Entry)iterator.next();

			// Keys and values are cast to String, so the table must hold only strings.
			setRequestProperty((String)entry.getKey(),
				(String)entry.getValue());
		}
	}

    /**
     * 应用http header,不会增加到requestHeaders中
     * @param headers http header 列表
     */
    public void applyRequestProperties(Hashtable headers)
	{
        // Used when reopening a connection, to apply saved headers without touching
        // requestHeaders.
        if (headers == null || headers.size() == 0)
            return;
        if (connection == null )
            return;

        Iterator iter = headers.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry)iter.next();
            this.connection.setRequestProperty(
                    (String)entry.getKey(),
                    (String)entry.getValue());
        }
    }

	/**
	 * 设置发送请求的Method
	 * @param method 请求方法 GET，POST
	 */
	public void setRequestMethod(String method)
	{
		// Only GET and POST are normalised; any other text is kept, and execute sends it as POST.
		requestMethod = method;
		if ("GET".equalsIgnoreCase(this.requestMethod))
			requestMethod = "GET";
		else if ("POST".equalsIgnoreCase(this.requestMethod))
			requestMethod = "POST";
	}
	
	/**
	 * set request body.
	 * @param content request body data
	 */
	public void setRequestBody(byte[] content)
	{
		requestBody = content;
	}

    /**
     * get request body data.
     * @return
     */
    public byte[] getRequestBody()
	{
		return requestBody;
	}
	
	/**
	 * get request Method.
	 */
	public String getRequestMethod()
	{
		return requestMethod;
		
	}

    /**
     * 执行http请求。
     * 301～305时按Location跳转，最多跳转2次；WAP网络下返回wml页面时重新请求1次；
     * UnknownHost时切换代理/直连重试1次。
     * @return http状态码200或206
     * @throws HttpException 其它状态码时错误码为状态码加上-3000(GET)/-2000(POST)，
     *         出现异常时错误码为-3000/-2000再减去对应异常的编号
     */
	public int execute()throws HttpException
	{
		// Becomes the error base: -3000 for GET, -2000 for any other method.
		int ret = 0;

        try {
            // These four headers are set on every execute, replacing any earlier values under the
            // same names.
            this.connection.setRequestProperty("Cookie", "");
            this.connection.setRequestProperty("Accept", "*/*");
            this.connection.setRequestProperty("Accept-Charset", "utf-8");
            this.connection.setRequestProperty("Content-Type",
                    "application/octet-stream");

            this.connection.setInstanceFollowRedirects(true);
            // This is a process-wide system property, so it affects every connection in the
            // process.
            System.setProperty("http.keepAlive", "false");
            if ("GET".equalsIgnoreCase(this.requestMethod)) {
                ret -= 3000; //-3000
                this.connection.setRequestMethod("GET");
            } else {
                ret -= 2000; //-2000
                this.connection.setRequestMethod("POST");
                this.connection.setDoOutput(true);
                this.connection.setDoInput(true);
                this.connection.setUseCaches(false);
                // A body is written only for POST and only when one was set, with Content-length
                // taken from the array length.
                if (requestBody != null) {
                    this.connection.setRequestProperty("Content-length", ""
                            + this.requestBody.length);
                    OutputStream os = this.connection.getOutputStream();
                    os.write(requestBody);
                    os.flush();
                    os.close();
                }
            }
            // This call sends the request and blocks until the status line is read or a timeout
            // ends it.
            this.responseCode = this.connection.getResponseCode();

            // Example: two 302 replies are followed with the count going 0 to 1 to 2, and a third
            // is not, so it falls through and a GET throws 302 + (-3000) = -2698.
            if ((responseCode >= 301) && (responseCode <= 305)
                    && (this.redirectCount++ < 2)) {
                // The new location replaces url, so later retries and getUrl use it; the network
                // type is read afresh for the new connection.
                this.url = getLocation();

                this.connection.disconnect();

                byte networkType = NetworkUtils.getNetworkType(mContext);
                URL urlObj = new URL(this.url);
                openConnection(urlObj,networkType);
                setRequestMethod(this.requestMethod);
                if (("POST".equalsIgnoreCase(this.requestMethod))
                        && (this.requestBody != null)) {
                    setRequestBody(this.requestBody);
                }
                applyRequestProperties(requestHeaders);
                // The nested result is returned as is, but an HttpException from it is caught
                // below and rethrown as -3056 or -2056 with the inner one as cause.
                return execute();
            }

            //WAP网络下返回wml页面时，重新请求一次
            if (this.responseCode == 200) {
                String contentType = getContentType();

                // Applies only while the network is still WAP and the body is a WML page, and at
                // most once per object.
                if ( (NetworkUtils.NETWORK_WAP == NetworkUtils.getNetworkType(mContext))
                        && (contentType != null)
                        && (contentType.toLowerCase().indexOf("vnd.wap.wml") != -1)
                        && (this.wapRedirectCount++ < 1) ) {
                    this.connection.disconnect();

                    byte networkType = NetworkUtils.getNetworkType(mContext);
                    URL urlObj = new URL(this.url);
                    openConnection(urlObj,networkType);
                    setRequestMethod(this.requestMethod);
                    if (("POST".equalsIgnoreCase(this.requestMethod))
                            && (this.requestBody != null)) {
                        setRequestBody(this.requestBody);
                    }
                    applyRequestProperties(requestHeaders);
                    return execute();
                }
            }
        }catch(UnknownHostException e){
            if (this.retryDirect) {
                this.retryDirect = false;

                this.connection.disconnect();

                try{
                    // On a WAP network with a proxied connection the retry goes direct; on any
                    // other network with a direct connection it goes through the proxy.
                    if ( (NetworkUtils.NETWORK_WAP == NetworkUtils.getNetworkType(mContext))
                            && (this.usingProxy) )
                    {
                        URL urlObj = new URL(this.url);
                        openConnection(urlObj,NetworkUtils.NETWORK_NET);
                    }else if ( (NetworkUtils.NETWORK_WAP != NetworkUtils.getNetworkType(mContext))
                            && (!this.usingProxy) ) {

                        URL urlObj = new URL(this.url);
                        openConnection(urlObj, NetworkUtils.NETWORK_WAP);
                    }
                }catch(MalformedURLException ex){
                    // A bad url here fails with the base minus 53, for example -3053 for GET, with
                    // the UnknownHostException as cause.
                    throw new HttpException(ret-53,e);
                }
                setRequestMethod(this.requestMethod);

                if (("POST".equalsIgnoreCase(this.requestMethod))
                        && (this.requestBody != null)){
                    setRequestBody(this.requestBody);
                }
                applyRequestProperties(requestHeaders);
                return execute();
            }
            ret -= 62; //-2062 /-3062
            throw new HttpException(ret, e);
        }catch(IllegalAccessError e){   //-2060 /-3060
            ret -= 60;
            throw new HttpException(ret, e);
        }catch(IllegalStateException e){ //-2061 /-3061
            ret -= 61;
            throw new HttpException(ret, e);
        }catch(ProtocolException e){        //-2051 /-3051
            ret -= 51;
            throw new HttpException(ret, e);
        }catch(SocketException e){      //-2054 /-3054
            ret -= 54;
            throw new HttpException(ret, e);
        }catch(SocketTimeoutException e){      //-2055  /-3055
            ret -= 55;
            throw new HttpException(ret, e);
        }catch ( HttpException e){ //-2056 /-3056
            ret -= 56;
            throw new HttpException(ret, e);
        }catch(Exception e){
            //返回值 -2000 / -3000 已经累加
            throw new HttpException(ret , e);
        }

        // Example: a GET answered 404 throws -2596 and a POST answered 500 throws -1500.
        if ((this.responseCode != 206) && (this.responseCode != 200))
        {
            int errorCode = this.responseCode + ret;
            throw new  HttpException(errorCode);
        }

        return this.responseCode;
	}
	
	public InputStream getInputStream()throws HttpException
	{
		try {
			return connection.getInputStream();
		} catch (Exception e) {
			// These accessors use -56 without a method base.
			throw new HttpException(-56,e);
		}
	}
	
	public int getResponseCode()
	{
		return responseCode;
	}
	
	public void close()
	{
		// A second call finds connection null and does nothing.
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}

	public String getHeaderField(String key)throws HttpException
	{
		try {
			return connection.getHeaderField(key);
		} catch (Exception e) {
			throw new HttpException(-56, e);
		}
	}

	public long getContentRangeTotal()throws HttpException
	{
		// Example: "bytes 0-99/1234" gives 1234; a missing header gives -1, and a non-numeric
		// total throws -56.
		String crange = getHeaderField("Content-Range");
		if (crange != null) {
			try {
				crange = crange.substring(crange.lastIndexOf('/') + 1).trim();
				return Long.parseLong(crange);
			}catch (Exception e) {
                throw new HttpException(-56, e);
			}
		}
		return -1;
	}

	public long getContentLength()throws HttpException
	{
		String contentLength =  getHeaderField("content-length");
		// A missing header gives -1; a value that does not parse as a long throws -56.
		if (contentLength != null) {
			try{
				return Long.parseLong(contentLength.trim());
			} catch (Exception e) {
                throw new HttpException(-56, e);
			}
		}
		return -1;
	}

	public String getContentType()throws HttpException
	{
		try {
			return connection.getHeaderField("Content-Type");
		} catch (Exception e) {
            throw new HttpException(-56, e);
		}
	}

	public String getLocation()throws HttpException
	{
		try {
			return connection.getHeaderField("Location");
		} catch (Exception e) {
            throw new HttpException(-56, e);
		}
	}

	public String getUrl()
	{
		return url;
	}

    private Hashtable getRequestHeaders()
	{
		return requestHeaders;
	}
}
