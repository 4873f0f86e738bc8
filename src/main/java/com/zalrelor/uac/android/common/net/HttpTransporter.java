/*
 * Runs blocking HTTP and HTTPS GET and POST requests and downloads with Apache HttpClient, and
 * reports each outcome to a callback as an int status plus body bytes. A public entry point walks
 * a host list. For each host, the attempt goes direct first and, on a connect or read timeout, is
 * repeated through the WAP APN proxy from ApnManager. HttpClient instances are static and shared
 * by every transporter. Each is built lazily under the class lock: one direct client per protocol
 * path, and one client per APN name.
 */
package com.zalrelor.uac.android.common.net;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import com.zalrelor.uac.android.common.util.ContextHolder;
import com.zalrelor.uac.android.common.util.ErrorLog;
import com.zalrelor.uac.android.common.util.GzipUtils;
import com.zalrelor.uac.android.common.util.Logger;
import com.zalrelor.uac.android.common.util.StringUtils;

/**
 * Status codes used throughout: 0 success, 2 unexpected exception, 3000 plus the HTTP code for a
 * non-2xx GET or download, 3100 plus the HTTP code for a non-2xx POST, 3003 no entity, 3004
 * protocol error, 3005 other I/O error, 3007 unknown host, 3008 I/O error whose message contains
 * ECONNRESET, 3009 connect failure or connect timeout, 3010 read timeout.
 */
public class HttpTransporter {
	private static final String TAG = "HTTPTransporter";
	/**
	 * Direct client for the plain HTTP paths and downloads, built once by getDefaultClient through
	 * createSecureClient.
	 */
	private static HttpClient defaultClient = null;
	/**
	 * Direct client for the HTTPS paths, built once by getDefaultSecureClient through
	 * createClient.
	 */
	private static HttpClient defaultHttpsClient = null;
	/**
	 * APN name to proxy client, filled by getSecureProxyClient; this raw HashMap is touched only
	 * inside static synchronized methods, so the class lock guards it.
	 */
	private static Map clientCache = new HashMap();
	/**
	 * APN name to proxy client for the HTTPS paths, filled by getProxyClient under the same class
	 * lock.
	 */
	private static Map httpsClientCache = new HashMap();
	/**
	 * Per-instance APN source, consulted by the fallback wrappers and by selectClient to find a
	 * WAP proxy.
	 */
	private ApnManager apnHelper = null;
	/**
	 * Gates only the four instance log helpers; the static Logger calls made while building
	 * clients log regardless of this flag.
	 */
	private boolean logEnabled = true;
	
	/**
	 * Private, so instances come only from create(); each instance builds its own ApnManager from
	 * the application context.
	 */
	private HttpTransporter(){
		apnHelper = ApnManager.create(ContextHolder.getAppContext());
	}
	
	public static HttpTransporter create() {
		return new HttpTransporter();
	}
	
	/**
	 * Returns the cached proxy client for this APN, or builds one with createClient and caches it;
	 * only the HTTPS execute methods call it.
	 */
	private static synchronized HttpClient getProxyClient(ApnEntry entry){
		String apn = entry.getApn();
		
		HttpClient instance = null;
		// The lookup uses only the APN name, so a later entry with the same name but a different
		// proxy or port still gets the first client.
		if (httpsClientCache.containsKey(apn)){
			instance = (HttpClient)httpsClientCache.get(apn);
		} else {
			String proxy = entry.getProxy();
			int port = entry.getPort();
			HttpHost proxyHost = new HttpHost(proxy, port);
			
			Logger.info(TAG, "[apn:" + apn + "][proxy:" + proxy + "][port:" + port + "] create proxy instance of http clients");
			instance = createClient(proxyHost);
			
			httpsClientCache.put(apn,instance);
		}
		
		return instance;
	}
	
	/**
	 * Builds a pooled client whose https scheme uses the strict-hostname factory when it can be
	 * created; a null proxyHost means direct connections.
	 */
	private static HttpClient createClient(HttpHost proxyHost){
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// A null result means the factory could not be built, so the library's default SSL factory
		// is registered instead.
		SSLSocketFactory sslFactory = createSslSocketFactory();
		if (sslFactory == null) {
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		} else {
			schemeRegistry.register(new Scheme("https", sslFactory, 443));
		}		
		
		// Pool and timeout settings: wait up to 5000 ms for a pooled connection, at most 5
		// connections per route and 20 in total, 10000 ms to connect, 20000 ms of socket
		// inactivity while reading.
		HttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setUserAgent(httpParams, "UAC/1.0.0 (Android " + Build.VERSION.RELEASE + "; Linux)");
		ConnManagerParams.setTimeout(httpParams,5000);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams,new ConnPerRouteBean(5));
		ConnManagerParams.setMaxTotalConnections(httpParams, 20);
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		
		// The thread-safe manager lets one static client serve concurrent callers from several
		// transporter instances.
		ClientConnectionManager connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		HttpClient httpClient = new DefaultHttpClient(connManager, httpParams);
		if (null != proxyHost){
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
		}
		// Only this builder sets a cookie policy; clients from createSecureClient keep the library
		// default.
		httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.BEST_MATCH);
		return httpClient;
	}

	/**
	 * Sends a plain HTTP GET for url to domain, on the port the domain names (80 when none). A non-null
	 * entry routes the request through that APN's proxy. The method never throws. The finally
	 * block always writes status and body into respHolder, even on the early returns, so a second
	 * call on the same holder replaces the first result.
	 */
	private void executeGet(ApnEntry entry, String domain, String url,Map reqHeaders,ResponseHolder respHolder){
		HttpClient httpClient = null;
		long requestBeginMillis = 0;
		
		boolean proxyEnabled = false; 
		if (null != entry) {
			proxyEnabled = true;
			// A non-null entry selects the proxy client keyed by its APN name; proxyEnabled later
			// decides whether a gzip body is decompressed.
			httpClient = getSecureProxyClient(entry);
		}else {
			httpClient = getDefaultClient();
		}
		
		// Starts at 2, so any path that never assigns a status reports a generic failure.
		int status = 2;
		byte[] body = null;
		try{
			// A domain that HttpHost.create rejects, or a null reqHeaders map, throws here before
			// timing starts. It lands in the Exception catch as status 2, and the logged millis is
			// measured from 0.
			HttpHost httpHost = HttpHost.create(domain);
			HttpGet httpGet = new HttpGet(url);
			httpGet.setHeaders(toHeaders(reqHeaders));
			
			//1、get response
			requestBeginMillis = System.currentTimeMillis();
			// The request goes to the explicit host, so url is sent as given against that target.
			HttpResponse httpResponse = httpClient.execute(httpHost, httpGet);
			long respMillis = System.currentTimeMillis() - requestBeginMillis;
			
			//2、check response header
			long recvBeginMillis = System.currentTimeMillis();
			// The start time is reset here, so a failure while reading the body logs only the
			// receive time, not the whole request.
			requestBeginMillis = recvBeginMillis;
			StatusLine statusLine = httpResponse.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// Any code outside 200 to 299 becomes an error status, including 1xx; for example, a
			// 404 gives 3404.
			if (statusCode >= 300 || statusCode < 200){//error code
				status = 3000 + statusCode;
				logWarn("[host:" + domain + "][url:" + url + "][respMillis:" + respMillis + "][recvMillis:" + 0 + "][rcode:" + status + "] do get error(error code)\n" + statusLine + "\n" + dumpHeaders(httpResponse));
				// Draining the entity returns the connection to the pool. A connection left leased
				// counts against the 5 per route, and later requests would wait the 5000 ms pool
				// timeout.
				EntityUtils.consumeQuietly(httpResponse.getEntity());
				return;
			}
			
			//3、get body of response
			HttpEntity entity = httpResponse.getEntity();
			if(null != entity){
				// only responses through a proxy may come gzip-compressed
				if (proxyEnabled && isGzipEncoded(entity)) {
					logInfo("[host:" + domain + "][url:" + url + "] decompress response compressed by proxy server");
					// ungzip returns null when decompression fails, yet status still becomes 0, so
					// the caller can see success with a null body.
					body = ungzip(EntityUtils.toByteArray(entity));
				}else {
					body = EntityUtils.toByteArray(entity);
				}
				status = 0;
			}else {
				// A reply with no entity, such as a 204, ends here as 3003 with a null body.
				status = 3003;
				logWarn("[host:" + domain + "][url:" + url + "][respMillis:" + respMillis + "][recvMillis:" + 0 + "][rcode:" + status + "] do get error(empty reponse)\n" + statusLine + "\n" + dumpHeaders(httpResponse));
				return;
			}
			
			long recvMillis = System.currentTimeMillis() - recvBeginMillis;
			logDebug("[host:" + domain + "][url:" + url + "][respMillis:" + respMillis + "][recvMillis:" + recvMillis + "][rcode:" + status + "] do get ok(" + statusLine + ")");
		}catch(ConnectException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3009;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do get failed(ConnectException)", ex);
		}catch(SocketTimeoutException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3010;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do get failed(SocketTimeoutException)", ex);
		}catch(ConnectTimeoutException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3009;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do get failed(ConnectTimeoutException)", ex);
		}catch(UnknownHostException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3007;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do get failed(UnknownHostException)", ex);
		}catch(ClientProtocolException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3004;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do get failed(ClientProtocolException)", ex);
		}catch (IOException ex) {	
			long millis = System.currentTimeMillis() - requestBeginMillis;	
			// The reset test reads only the exception message text; a match gives 3008, which
			// makes the run*Sync loops try the next host.
			if(StringUtils.contains(ex.getMessage(), "ECONNRESET")) {
				status =  3008;
			}else {
				status =  3005;
			}
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do get failed(IOException)", ex);			
		}catch(Exception ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 2;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do get failed(Exception)", ex);			
		}catch(Throwable t){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 2;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do get failed(Throwable)", t);			
		}finally {
			// This runs on every exit, including the early returns, so the holder always reflects
			// this attempt.
			respHolder.setStatus(status);
			respHolder.setBody(body);
		}
	}
	
	/**
	 * Follows executeGet step for step but sends a POST with an optional body; a non-2xx reply is
	 * offset by 3100, so a 500 gives 3600.
	 */
	private void executePost(ApnEntry entry,String domain,String url,Map reqHeaders,byte[] reqBody,ResponseHolder respHolder){
		HttpClient httpClient = null;
		long requestBeginMillis = 0;
		
		boolean proxyEnabled = false; 
		if (null != entry) {
			proxyEnabled = true;
			httpClient = getSecureProxyClient(entry);
		}else {
			httpClient = getDefaultClient();
		}
		
		int status = 2;
		byte[] body = null;
		try{
			HttpHost httpHost = HttpHost.create(domain);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeaders(toHeaders(reqHeaders));
			
			// A null reqBody sends the POST with no entity at all.
			if(null != reqBody){
				httpPost.setEntity(new ByteArrayEntity(reqBody));
			}
			
			//1、get response
			requestBeginMillis = System.currentTimeMillis();
			// On a proxy retry the same byte array is wrapped in a new entity, so the whole body
			// is sent again.
			HttpResponse httpResponse = httpClient.execute(httpHost, httpPost);
			long respMillis = System.currentTimeMillis() - requestBeginMillis;
			
			//2、check response header
			long recvBeginMillis = System.currentTimeMillis();
			requestBeginMillis = recvBeginMillis;
			StatusLine statusLine = httpResponse.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode >= 300 || statusCode < 200){//error code
				status = 3100 + statusCode;
				logWarn("[host:" + domain + "][url:" + url + "][respMillis:" + respMillis + "][recvMillis:" + 0 + "][rcode:" + status + "] do post error(error code)\n" + statusLine + "\n" + dumpHeaders(httpResponse));
				EntityUtils.consumeQuietly(httpResponse.getEntity());
				return;
			}
			
			//3、get body of response
			HttpEntity entity = httpResponse.getEntity();
			if(null != entity){
				// only responses through a proxy may come gzip-compressed
				if (proxyEnabled && isGzipEncoded(entity)) {
					logInfo("[host:" + domain + "][url:" + url + "] decompress response compressed by proxy server");
					body = ungzip(EntityUtils.toByteArray(entity));
				}else {
					body = EntityUtils.toByteArray(entity);
				}
				status = 0;
			}else {
				status = 3003;
				logWarn("[host:" + domain + "][url:" + url + "][respMillis:" + respMillis + "][recvMillis:" + 0 + "][rcode:" + status + "] do post error(empty reponse)\n" + statusLine + "\n" + dumpHeaders(httpResponse));
				return;
			}
			
			long recvMillis = System.currentTimeMillis() - recvBeginMillis;
			logDebug("[host:" + domain + "][url:" + url + "][respMillis:" + respMillis + "][recvMillis:" + recvMillis + "][rcode:" + status + "] do post ok(" + statusLine + ")");
		}catch(ConnectException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3009;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do post failed(ConnectException)", ex);
		}catch(SocketTimeoutException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3010;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do post failed(SocketTimeoutException)", ex);
		}catch(ConnectTimeoutException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3009;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do post failed(ConnectTimeoutException)", ex);
		}catch(UnknownHostException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3007;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do post failed(UnknownHostException)", ex);
		}catch(ClientProtocolException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3004;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do post failed(ClientProtocolException)", ex);
		}catch (IOException ex) {	
			long millis = System.currentTimeMillis() - requestBeginMillis;	
			if(StringUtils.contains(ex.getMessage(), "ECONNRESET")) {
				status =  3008;
			}else {
				status =  3005;
			}
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do post failed(IOException)", ex);
		}catch(Exception ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 2;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do post failed(Exception)", ex);			
		}catch(Throwable t){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 2;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do post failed(Throwable)", t);			
		}finally {
			respHolder.setStatus(status);
			respHolder.setBody(body);
		}
	}
	
	// on connect or read timeout, retry once through the WAP proxy if there is one
	private void getWithFallback(String host,String url,Map reqHeaders,ResponseHolder respHolder){
		// The first attempt always goes direct, with a null entry, even when a WAP APN exists.
		executeGet(null,host,url,reqHeaders,respHolder);
		// Only connect failures (3009) and read timeouts (3010) retry here; unknown-host and reset
		// codes are left for the host loop in runGetSync.
		if(3009 == respHolder.getStatus() || 3010 == respHolder.getStatus()){
			ApnEntry wap = apnHelper.getWapApn();
			if(null != wap){
				// The retry overwrites the holder, so the caller sees only the proxy attempt's
				// status and body.
				executeGet(wap,host,url,reqHeaders,respHolder);
			}
		}
	}
	
	/**
	 * Same direct-then-proxy order as getWithFallback, for POST; the retry resends reqBody
	 * unchanged.
	 */
	private void postWithFallback(String host,String url,Map reqHeaders,byte[] reqBody,ResponseHolder respHolder){
		executePost(null,host,url,reqHeaders,reqBody,respHolder);
		if(3009 == respHolder.getStatus() || 3010 == respHolder.getStatus()){
			ApnEntry wap = apnHelper.getWapApn();
			if(null != wap){
				executePost(wap,host,url,reqHeaders,reqBody,respHolder);
			}
		}
	}
	
	/**
	 * The check is a case-insensitive substring match, so "gzip", "x-gzip" and "gzip, deflate" all
	 * count; a missing header or an empty value does not.
	 */
	private boolean isGzipEncoded(HttpEntity entity){
		Header header = entity.getContentEncoding();
		if(null != header){
			String encoding = header.getValue();
			if(!StringUtils.isEmpty(encoding)){
				if(encoding.toLowerCase(Locale.getDefault()).contains("gzip")){
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Any decompression exception is logged and swallowed, and the method returns null.
	 */
	private byte[] ungzip(byte[] bytes){
		byte[] uncompressBytes = null;
		try{
			uncompressBytes = GzipUtils.ungzip(bytes);
		}catch(Exception ex){
			logError("ungzip failed(Exception)", ex);
		}
		
		return uncompressBytes;
	}
	
	/**
	 * Each key and value is cast to String, so other types throw ClassCastException, which the
	 * caller maps to status 2. An empty map yields no headers. Map keys are unique, so each header
	 * name appears at most once.
	 */
	private Header[] toHeaders(Map headersMap){
		Header[] headers = new Header[headersMap.size()];
		
		int index = 0;
		for(Iterator it = headersMap.entrySet().iterator();it.hasNext();){
			Entry entry = (Entry)it.next();
			headers[index] = new BasicHeader((String)entry.getKey(),(String)entry.getValue());
			++index;
		}
		
		return headers;
	}
	
	/**
	 * Built once under the class lock through createClient, so HTTPS direct requests get the
	 * strict-hostname factory and BEST_MATCH cookies.
	 */
	private static synchronized HttpClient getDefaultSecureClient(){
		if(null == defaultHttpsClient){
			Logger.info(TAG, "create default instance of https client");
			defaultHttpsClient = createClient((HttpHost)null);
		}
		
		return defaultHttpsClient;
	}
	
	/**
	 * Proxy clients for the plain HTTP paths and for selectClient are built through
	 * createSecureClient and cached per APN name in clientCache.
	 */
	private static synchronized HttpClient getSecureProxyClient(ApnEntry entry){
		String apn = entry.getApn();
		
		HttpClient instance = null;
		if (clientCache.containsKey(apn)){
			instance = (HttpClient)clientCache.get(apn);
		} else {
			String proxy = entry.getProxy();
			int port = entry.getPort();
			HttpHost proxyHost = new HttpHost(proxy, port);
			
			Logger.info(TAG, "[apn:" + apn + "][proxy:" + proxy + "][port:" + port + "] create proxy instance of http client");
			instance = createSecureClient(proxyHost);
			
			clientCache.put(apn,instance);
		}
		
		return instance;
	}
	
	/**
	 * Uses the same pool and timeout settings as createClient, but https always uses the library's
	 * default SSL factory and no cookie policy is set.
	 */
	private static HttpClient createSecureClient(HttpHost proxyHost){
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		
		HttpParams httpParams = new BasicHttpParams();
		HttpProtocolParams.setUserAgent(httpParams, "UAC/1.0.0 (Android " + Build.VERSION.RELEASE + "; Linux)");
		ConnManagerParams.setTimeout(httpParams,5000);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams,new ConnPerRouteBean(5));
		ConnManagerParams.setMaxTotalConnections(httpParams, 20);
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 20000);
		
		ClientConnectionManager connManager = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
		HttpClient httpClient = new DefaultHttpClient(connManager, httpParams);
		if (null != proxyHost){
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxyHost);
		}
		
		return httpClient;
	}
	
	/**
	 * HTTPS version of executeGet. The target is https on port 443 unless the domain names a scheme and port, and
	 * clients come from getProxyClient or getDefaultSecureClient. Status codes and holder handling
	 * match executeGet.
	 */
	private void executeHttpsGet(ApnEntry entry, String domain, String url,Map reqHeaders,ResponseHolder respHolder){
		HttpClient httpClient = null;
		long requestBeginMillis = 0;
		
		boolean proxyEnabled = false; 
		if (null != entry) {
			proxyEnabled = true;
			// The proxy client here comes from getProxyClient, which keeps its own cache separate
			// from the plain HTTP path.
			httpClient = getProxyClient(entry);
		}else {
			httpClient = getDefaultSecureClient();
		}
		
		int status = 2;
		byte[] body = null;
		try{
			HttpHost httpHost = HttpHost.create(domain.contains("://") ? domain : "https://" + domain);
			HttpGet httpGet = new HttpGet(url);
			httpGet.setHeaders(toHeaders(reqHeaders));
			
			//1、get response
			requestBeginMillis = System.currentTimeMillis();
			HttpResponse httpResponse = httpClient.execute(httpHost, httpGet);
			long respMillis = System.currentTimeMillis() - requestBeginMillis;
			
			//2、check response header
			long recvBeginMillis = System.currentTimeMillis();
			requestBeginMillis = recvBeginMillis;
			StatusLine statusLine = httpResponse.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			if (statusCode >= 300 || statusCode < 200){//error code
				status = 3000 + statusCode;
				logWarn("[host:" + domain + "][url:" + url + "][respMillis:" + respMillis + "][recvMillis:" + 0 + "][rcode:" + status + "] do https get error(error code)\n" + statusLine + "\n" + dumpHeaders(httpResponse));
				EntityUtils.consumeQuietly(httpResponse.getEntity());
				return;
			}
			
			//3、get body of response
			HttpEntity entity = httpResponse.getEntity();
			if(null != entity){
				// only responses through a proxy may come gzip-compressed
				if (proxyEnabled && isGzipEncoded(entity)) {
					logInfo("[host:" + domain + "][url:" + url + "] decompress response compressed by proxy server");
					body = ungzip(EntityUtils.toByteArray(entity));
				}else {
					body = EntityUtils.toByteArray(entity);
				}
				status = 0;
			}else {
				status = 3003;
				logWarn("[host:" + domain + "][url:" + url + "][respMillis:" + respMillis + "][recvMillis:" + 0 + "][rcode:" + status + "] do https get error(empty reponse)\n" + statusLine + "\n" + dumpHeaders(httpResponse));
				return;
			}
			
			long recvMillis = System.currentTimeMillis() - recvBeginMillis;
			logDebug("[host:" + domain + "][url:" + url + "][respMillis:" + respMillis + "][recvMillis:" + recvMillis + "][rcode:" + status + "] do https get ok(" + statusLine + ")");
		}catch(ConnectException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3009;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https get failed(ConnectException)", ex);
		}catch(SocketTimeoutException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3010;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https get failed(SocketTimeoutException)", ex);
		}catch(ConnectTimeoutException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3009;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https get failed(ConnectTimeoutException)", ex);
		}catch(UnknownHostException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3007;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https get failed(UnknownHostException)", ex);
		}catch(ClientProtocolException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3004;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https get failed(ClientProtocolException)", ex);
		}catch (IOException ex) {	
			long millis = System.currentTimeMillis() - requestBeginMillis;
			if(StringUtils.contains(ex.getMessage(),"ECONNRESET")) {
				status =  3008;
			}else {
				status =  3005;
			}
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https get failed(IOException)", ex);			
		}catch(Exception ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 2;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https get failed(Exception)", ex);			
		}catch(Throwable t){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 2;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https get failed(Throwable)", t);			
		}finally {
			respHolder.setStatus(status);
			respHolder.setBody(body);
		}
	}
	
	/**
	 * The HTTPS counterpart of executePost, using the same 3100 offset for non-2xx replies and the
	 * HTTPS client getters.
	 */
	private void executeHttpsPost(ApnEntry entry,String domain,String url,Map reqHeaders,byte[] reqBody,ResponseHolder respHolder){
		HttpClient httpClient = null;
		long requestBeginMillis = 0;
		
		boolean proxyEnabled = false; 
		if (null != entry) {
			proxyEnabled = true;
			httpClient = getProxyClient(entry);
		}else {
			httpClient = getDefaultSecureClient();
		}
		
		int status = 2;
		byte[] body = null;
		try{
			HttpHost httpHost = HttpHost.create(domain.contains("://") ? domain : "https://" + domain);
			HttpPost httpPost = new HttpPost(url);
			httpPost.setHeaders(toHeaders(reqHeaders));
			
			if(null != reqBody){
				httpPost.setEntity(new ByteArrayEntity(reqBody));
			}
			
			//1、get response
			requestBeginMillis = System.currentTimeMillis();
			HttpResponse httpResponse = httpClient.execute(httpHost, httpPost);
			long respMillis = System.currentTimeMillis() - requestBeginMillis;
			
			//2、check response header
			long recvBeginMillis = System.currentTimeMillis();
			requestBeginMillis = recvBeginMillis;
			StatusLine statusLine = httpResponse.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// For example, a 403 reply to an HTTPS POST gives 3503.
			if (statusCode >= 300 || statusCode < 200){//error code
				status = 3100 + statusCode;
				logWarn("[host:" + domain + "][url:" + url + "][respMillis:" + respMillis + "][recvMillis:" + 0 + "][rcode:" + status + "] do https post error(error code)\n" + statusLine + "\n" + dumpHeaders(httpResponse));
				EntityUtils.consumeQuietly(httpResponse.getEntity());
				return;
			}
			
			//3、get body of response
			HttpEntity entity = httpResponse.getEntity();
			if(null != entity){
				// only responses through a proxy may come gzip-compressed
				if (proxyEnabled && isGzipEncoded(entity)) {
					logInfo("[host:" + domain + "][url:" + url + "] decompress response compressed by proxy server");
					body = ungzip(EntityUtils.toByteArray(entity));
				}else {
					body = EntityUtils.toByteArray(entity);
				}
				status = 0;
			}else {
				status = 3003;
				logWarn("[host:" + domain + "][url:" + url + "][respMillis:" + respMillis + "][recvMillis:" + 0 + "][rcode:" + status + "] do https post error(empty reponse)\n" + statusLine + "\n" + dumpHeaders(httpResponse));
				return;
			}
			
			long recvMillis = System.currentTimeMillis() - recvBeginMillis;
			logDebug("[host:" + domain + "][url:" + url + "][respMillis:" + respMillis + "][recvMillis:" + recvMillis + "][rcode:" + status + "] do https post ok(" + statusLine + ")");
		}catch(ConnectException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3009;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https post failed(ConnectException)", ex);
		}catch(SocketTimeoutException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3010;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https post failed(SocketTimeoutException)", ex);
		}catch(ConnectTimeoutException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3009;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https post failed(ConnectTimeoutException)", ex);
		}catch(UnknownHostException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3007;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https post failed(UnknownHostException)", ex);
		}catch(ClientProtocolException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3004;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https post failed(ClientProtocolException)", ex);
		}catch (IOException ex) {	
			long millis = System.currentTimeMillis() - requestBeginMillis;	
			if(StringUtils.contains(ex.getMessage(),"ECONNRESET")) {
				status =  3008;
			}else {
				status =  3005;
			}
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https post failed(IOException)", ex);
		}catch(Exception ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 2;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https post failed(Exception)", ex);			
		}catch(Throwable t){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 2;
			logError("[host:" + domain + "][url:" + url + "][millis:" + millis + "] do https post failed(Throwable)", t);			
		}finally {
			respHolder.setStatus(status);
			respHolder.setBody(body);
		}
	}
	
	/**
	 * Same retry rule as getWithFallback, applied to executeHttpsGet.
	 */
	private void getHttpsWithFallback(String host,String url,Map reqHeaders,ResponseHolder respHolder){
		executeHttpsGet(null,host,url,reqHeaders,respHolder);
		if(3009 == respHolder.getStatus() || 3010 == respHolder.getStatus()){
			ApnEntry wap = apnHelper.getWapApn();
			if(null != wap){
				executeHttpsGet(wap,host,url,reqHeaders,respHolder);
			}
		}
	}
	
	/**
	 * Same retry rule as postWithFallback, applied to executeHttpsPost; the body is sent twice if
	 * the direct attempt times out.
	 */
	private void postHttpsWithFallback(String host,String url,Map reqHeaders,byte[] reqBody,ResponseHolder respHolder){
		executeHttpsPost(null,host,url,reqHeaders,reqBody,respHolder);
		if(3009 == respHolder.getStatus() || 3010 == respHolder.getStatus()){
			ApnEntry wap = apnHelper.getWapApn();
			if(null != wap){
				executeHttpsPost(wap,host,url,reqHeaders,reqBody,respHolder);
			}
		}
	}
	
	/**
	 * Runs a single GET of an absolute url through selectClient, with no host list, no
	 * direct-then-proxy retry and no gzip handling, and always returns true.
	 */
	private boolean doDownload(String url,ByteCallback callback,ProgressListener listener){
		// Starts at 3000, so an exception before any response stays 3000. For example, a url the
		// HttpGet constructor rejects reports 3000 with an empty body.
		int status = 3000;
		long requestBeginMillis = 0;
		
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try{
            //1、get response
			HttpGet httpGet = new HttpGet(url);
			requestBeginMillis = System.currentTimeMillis();
			// No target host is passed, so url must carry its own scheme and host.
			HttpResponse httpResponse = selectClient().execute(httpGet);
			long respMillis = System.currentTimeMillis() - requestBeginMillis;
			
			//2、check response header
			long recvBeginMillis = System.currentTimeMillis();
			requestBeginMillis = recvBeginMillis;
			StatusLine statusLine = httpResponse.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			// status holds the raw HTTP code from here on, so if the listener throws during the
			// read loop, the Exception catch leaves, for example, 200 as the reported status.
			status = statusCode;
			if (statusCode >= 300 || statusCode < 200){//error code
				status = 3000 + statusCode;
				logWarn("[url:" + url + "][respMillis:" + respMillis + "][recvMillis:" + 0 + "][rcode:" + status + "] do download error(error code)\n" + statusLine + "\n" + dumpHeaders(httpResponse));
				EntityUtils.consumeQuietly(httpResponse.getEntity());
				return true;
			}
			
			//3、get body of response
			HttpEntity entity = httpResponse.getEntity();
			if(null != entity){
				// getContentLength is negative when the length is unknown, and that value goes to
				// the listener unchanged.
				long byteContentLength = entity.getContentLength();
				long contentLength = 0L;
				InputStream is = entity.getContent();
				
				int count = 0;
				byte[] buf = new byte[4096];
				while(true){
					count = is.read(buf);
					if(-1 == count){
						break;
					}
					
					baos.write(buf,0,count);
					contentLength += count;
					if(null != listener){
						// Called after each chunk with the running total; a 10000-byte body
						// usually reports 4096, 8192 and then 10000, though read may return fewer
						// bytes per call.
						listener.onProgress(contentLength,byteContentLength);
					}
				}
				
				status = 0;
			}else {
				status = 3003;
				logWarn("[url:" + url + "][respMillis:" + respMillis + "][recvMillis:" + 0 + "][rcode:" + status + "] do download error(empty reponse)\n" + statusLine + "\n" + dumpHeaders(httpResponse));
				return true;
			}
			
			long recvMillis = System.currentTimeMillis() - recvBeginMillis;
			logDebug("[url:" + url + "][respMillis:" + respMillis + "][recvMillis:" + recvMillis + "][rcode:" + status + "] do download ok(" + statusLine + ")");
		}catch(UnknownHostException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3007;
			logError("[url:" + url + "][millis:" + millis + "] do download failed(UnknownHostException)", ex);
		}catch(ClientProtocolException ex){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			status = 3004;
			logError("[url:" + url + "][millis:" + millis + "] do download failed(ClientProtocolException)", ex);
		}catch (IOException ex) {
			long millis = System.currentTimeMillis() - requestBeginMillis;	
			if(StringUtils.contains(ex.getMessage(),"ECONNRESET")) {
				status =  3008;
			}else {
				status =  3005;
			}
			logError("[url:" + url + "][millis:" + millis + "] do download failed(IOException)", ex);
		}catch(Exception ex){
			// status keeps the last value reached
			long millis = System.currentTimeMillis() - requestBeginMillis;
			logError("[url:" + url + "][millis:" + millis + "] do download failed(Exception)", ex);			
		}catch(Throwable t){
			long millis = System.currentTimeMillis() - requestBeginMillis;
			logError("[url:" + url + "][millis:" + millis + "] do download failed(Throwable)", t);			
		}finally {
			if(null != callback){
				// The callback gets whatever was buffered, even on failure, so it may receive a
				// partial body or an empty array alongside an error status.
				callback.onData(status, baos.toByteArray());
			}
		}
		
		return true;
	}
	
    /**
     * Builds an SSL factory with a null KeyStore and strict hostname verification; it returns null
     * on any failure so createClient can fall back.
     */
    private static SSLSocketFactory createSslSocketFactory() {
    	SSLSocketFactory factory = null;
        try {
            factory = new SSLSocketFactory((KeyStore) null);
            factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } catch (KeyStoreException e) {
        	Logger.error(TAG, "create CoolYun SSLSocket Factory(KeyStoreException)" + e);
        } catch (NoSuchAlgorithmException e) {
        	Logger.error(TAG, "create CoolYun SSLSocket Factory(NoSuchAlgorithmException)" + e);
        } catch (UnrecoverableKeyException e) {
        	Logger.error(TAG, "create CoolYun SSLSocket Factory(UnrecoverableKeyException)" + e);
        } catch (KeyManagementException e) {
        	Logger.error(TAG, "create CoolYun SSLSocket Factory(KeyManagementException)" + e);
        }catch (Exception e) {
        	Logger.error(TAG, "create CoolYun SSLSocket Factory(Exception)" + e);
        }catch (Throwable e) {
        	Logger.error(TAG, "create CoolYun SSLSocket Factory(Throwable)" + e);
        }
        
        return factory;
    }
	
    // tries the hosts in turn while DNS or connection-reset errors occur
    private boolean runGetSync(String[] formatResult,String url,Map requestHeaders,ResponseCallback callback){
		ResponseHolder respHolder = new ResponseHolder(this);
		try {
			String domain = null;
			
			for(int i=0,len=formatResult.length;i<len;++i) {
				domain = formatResult[i];
				respHolder = new ResponseHolder(this);
				getWithFallback(domain,url,requestHeaders,respHolder);				 
				if (3007 != respHolder.getStatus() && 3008 != respHolder.getStatus()){
					break;
				}
			}
		}catch(Throwable t){
			// A null host array fails here at its length. The current holder then gets status 2,
			// and the callback still runs in the finally block.
			int status = 2;
			logError("[url:" + url + "][hosts:" + formatResult + "] do get sync failed(Throwable)", t);			
			respHolder.setStatus(status);
		}finally {
			if(null != callback){
				callback.onResponse(respHolder.getStatus(), respHolder.getBody());
			}
		}
		
		return true;
	}
	
	// tries the hosts in turn while DNS or connection-reset errors occur
	private boolean runPostSync(String[] formatResult,String url,Map requestHeaders,byte[] requestBody,ResponseCallback callback){
		// The same fresh holder is discarded when the array is empty, so the callback receives a
		// holder no request has touched.
		ResponseHolder respHolder = new ResponseHolder(this);
		try {
			String domain = null;
			
			for(int i=0,len=formatResult.length;i<len;++i) {
				domain = formatResult[i];
				respHolder = new ResponseHolder(this);
				postWithFallback(domain,url,requestHeaders,requestBody,respHolder);
				if (3007 != respHolder.getStatus() && 3008 != respHolder.getStatus()){
					break;
				}
			}
		}catch(Throwable t){
			int status = 2;
			logError("[url:" + url + "][hosts:" + formatResult + "] do post sync failed(Throwable)", t);			
			respHolder.setStatus(status);
		}finally {
			if(null != callback){
				callback.onResponse(respHolder.getStatus(), respHolder.getBody());
			}
		}
		
		return true;
	}
	
	/**
	 * Built once under the class lock through createSecureClient, and shared by the direct plain
	 * HTTP paths and by downloads when no WAP APN exists.
	 */
	private static synchronized HttpClient getDefaultClient(){
		if(null == defaultClient){
			Logger.info(TAG, "create default instance of http client");
			defaultClient = createSecureClient((HttpHost)null);
		}
		
		return defaultClient;
	}
	
	/**
	 * Prefers the WAP proxy client whenever ApnManager reports a WAP APN, unlike the fallback
	 * wrappers, which go direct first.
	 */
	private HttpClient selectClient() {
		HttpClient httpClient = null;
		ApnEntry wap = apnHelper.getWapApn();
		if (null != wap) {
			httpClient = getSecureProxyClient(wap);
		}else {
			httpClient = getDefaultClient();
		}
		return httpClient;
	}
	
	// tries the hosts in turn while DNS or connection-reset errors occur
	private boolean runGetHttpsSync(String[] formatResult,String url,Map requestHeaders,ResponseCallback callback){
		// Same host loop as runGetSync, but each attempt goes through getHttpsWithFallback.
		ResponseHolder respHolder = new ResponseHolder(this);
		try {
			String domain = null;
			
			for(int i=0,len=formatResult.length;i<len;++i) {
				domain = formatResult[i];
				respHolder = new ResponseHolder(this);
				getHttpsWithFallback(domain,url,requestHeaders,respHolder);				 
				if (3007 != respHolder.getStatus() && 3008 != respHolder.getStatus()){
					break;
				}
			}
		}catch(Throwable t){
			int status = 2;
			logError("[url:" + url + "][hosts:" + formatResult + "] do get https sync failed(Throwable)", t);			
			respHolder.setStatus(status);
		}finally {
			if(null != callback){
				callback.onResponse(respHolder.getStatus(), respHolder.getBody());
			}
		}
		
		return true;
	}
	
	// tries the hosts in turn while DNS or connection-reset errors occur
	private boolean runPostHttpsSync(String[] formatResult,String url,Map requestHeaders,byte[] requestBody,ResponseCallback callback){
		// Same host loop as runPostSync, but each attempt goes through postHttpsWithFallback.
		ResponseHolder respHolder = new ResponseHolder(this);
		try {
			String domain = null;
			
			for(int i=0,len=formatResult.length;i<len;++i) {
				domain = formatResult[i];
				respHolder = new ResponseHolder(this);
				postHttpsWithFallback(domain,url,requestHeaders,requestBody,respHolder);
				if (3007 != respHolder.getStatus() && 3008 != respHolder.getStatus()){
					break;
				}
			}
		}catch(Throwable t){
			int status = 2;
			logError("[url:" + url + "][hosts:" + formatResult + "] do post sync failed(Throwable)", t);			
			respHolder.setStatus(status);
		}finally {
			if(null != callback){
				callback.onResponse(respHolder.getStatus(), respHolder.getBody());
			}
		}
		
		return true;
	}
	
	/**
	 * Joins each header's string form with newlines and no trailing newline; a response with no
	 * headers gives an empty string.
	 */
	public String dumpHeaders(HttpResponse httpResponse){
		StringBuffer sb = new StringBuffer(); 
		boolean first = true;
		Header[] headers = httpResponse.getAllHeaders();
		for(Header header:headers){
			if(first){
				first = false;
			}else {
				sb.append("\n");
			}
			
			sb.append(header);
		}
		
		return sb.toString();
	}
	
	/**
	 * Routes to Logger.debug when logging is enabled.
	 */
	public void logInfo(String msg){
		if(logEnabled){
			Logger.debug(TAG, msg);
		}
	}
	
	/**
	 * Routes to ErrorLog.error with the throwable when logging is enabled.
	 */
	public void logError(String msg,Throwable t){
		if(logEnabled){
			ErrorLog.error(TAG, msg, t);
		}
	}
	
	/**
	 * Affects only this instance's helpers; the shared static clients are unaffected.
	 */
	public void setLogEnabled(boolean logEnabled) {
		this.logEnabled = logEnabled;
	}
	
	/**
	 * Blocks until the body is read, then reports through callback; listener may be null.
	 */
	public boolean download(String url,ByteCallback callback,ProgressListener listener){
		return doDownload(url,callback,listener);
	}
	
	/**
	 * formatResult holds the hosts tried in order. requestHeaders must be a non-null map of String
	 * to String, otherwise every attempt reports status 2.
	 */
	public boolean getSync(String[] formatResult,String url,Map requestHeaders,ResponseCallback callback){
		return runGetSync(formatResult,url,requestHeaders,callback);
	}
	
	/**
	 * Plain HTTP POST across hosts; the callback receives the final status and body before this
	 * returns true.
	 */
	public boolean postSync(String[] hosts,String url,Map requestHeaders,byte[] requestBody,ResponseCallback callback){
		return runPostSync(hosts,url,requestHeaders,requestBody,callback);
	}
	
	/**
	 * Routes to Logger.info when logging is enabled.
	 */
	public void logDebug(String msg){
		if(logEnabled){
			Logger.info(TAG, msg);
		}
	}
	
	/**
	 * HTTPS GET across hosts, each tried direct first and then through the WAP proxy on a timeout.
	 */
	public boolean getHttpsSync(String[] formatResult,String url,Map requestHeaders,ResponseCallback callback){
		return runGetHttpsSync(formatResult,url,requestHeaders,callback);
	}
	
	/**
	 * HTTPS POST across hosts, with the same retry and host-switch rules as postSync.
	 */
	public boolean postHttpsSync(String[] hosts,String url,Map requestHeaders,byte[] requestBody,ResponseCallback callback){
		return runPostHttpsSync(hosts,url,requestHeaders,requestBody,callback);
	}
	
	/**
	 * Routes to ErrorLog.warn when logging is enabled.
	 */
	public void logWarn(String msg){
		if(logEnabled){
			ErrorLog.warn(TAG, msg);
		}
	}
}
