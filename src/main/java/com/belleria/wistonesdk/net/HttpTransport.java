/*
 * Sends form-encoded POST requests to the sign-in service and returns the raw response body. All
 * instances share one lazily built DefaultHttpClient held in a static field, which getHttpClient
 * creates under the class lock with a thread-safe pooled connection manager. post checks its
 * arguments, builds the request with SsoConfig.contentType and executes it. It turns transport
 * failures and any non-200 status into ConnectException, and on a failed execute it aborts the
 * request and prunes expired pooled connections. Most logging happens only when SdkSettings.debug
 * is set.
 */
package com.belleria.wistonesdk.net;

import android.util.Log;

import com.belleria.wistonesdk.config.SdkSettings;
import com.belleria.wistonesdk.config.SsoConfig;
import com.belleria.wistonesdk.db.LogUtil;
import com.belleria.wistonesdk.exception.SdkException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpTransport 
{
	/**
	 * Shared by all instances. It is created on first use and cleared only by shutdownConnections,
	 * after which the next getHttpClient call builds a new one.
	 */
	private static DefaultHttpClient httpClient;
	
	private static String logTag = "NetTransmission";
	
	
	/**
	 * Synchronized so that concurrent first calls build only one client. It waits at most 3000 ms
	 * for a pooled connection, allows at most 200 connections in total, allows 60000 ms to
	 * connect, and times out after 6000 ms without socket data.
	 */
	private static synchronized HttpClient getHttpClient()
	{
		if (httpClient == null) 
		{
			BasicHttpParams params = new BasicHttpParams();

			if (SdkSettings.debug) {
				Log.e("OOM", "getHttpClient() 被调用");
			}
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, false);

			ConnManagerParams.setTimeout(params, 3000);
			ConnManagerParams.setMaxTotalConnections(params, 200);
			HttpConnectionParams.setConnectionTimeout(params, 60000);//60s
			HttpConnectionParams.setSoTimeout(params, 6000);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			ThreadSafeClientConnManager connManager = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			httpClient = new DefaultHttpClient(connManager, params);

			// Retries a failed request up to 3 times, including requests whose body was already
			// sent.
			httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(3, true));
		}
		return httpClient;
	}
	
	
	private void releaseConnection(HttpPost post)
  	{
	  	abortAndCleanUp(post);
	}
	
	
	/**
	 * Shuts down the whole connection pool and drops the client, so the next getHttpClient call
	 * builds a new one.
	 */
	private void shutdownConnections()
  	{
	  	if(SdkSettings.debug)
		{
	  		Log.e("OOM", "shutDownConn() has been called");
		}
	  	if( httpClient != null )
	  	{
	  		httpClient.getConnectionManager().shutdown();
	  		httpClient = null;
	  	}
	}
	
	
	/**
	 * Aborts the request unless it is already aborted, so its connection is not reused, then
	 * closes pooled connections that have passed their expiry; the client itself stays usable.
	 */
	private void abortAndCleanUp(HttpPost httpRequest)
  	{
		if(SdkSettings.debug)
		{
			Log.e("OOM", "tryToClearConn() has been called");
		}
		if( httpRequest != null && !httpRequest.isAborted() )
		{
			httpRequest.abort();
		}
		
		if( httpClient != null )
		{
			httpClient.getConnectionManager().closeExpiredConnections();
		}
	}
	
	
	/**
	 * post请求使用项目默认的参数：Content-Type，TimeOut...
	 * 
	 * @param url 请求地址
	 * @param params 请求内容
	 * @return 响应内容
	 * @throws ConnectException 网络出错或返回码不是200
	 */
	public byte[] post(String url, String params) throws SdkException, ConnectException
	{
		// Missing arguments are reported as ConnectException, the same type used for network
		// failures.
		if(url == null)
		{
			if(SdkSettings.debug)
			{
				Log.e("http", "Error, http post uri is NULL!");
			}
			throw new ConnectException("Error, http post uri is NULL!");
		}
		
		if(params == null)
		{
			if(SdkSettings.debug)
			{
				Log.e("http", "Error, http post params is NULL!");
			}
			throw new ConnectException("Error, http post params is NULL!");
		}
		
		if(SdkSettings.debug)
		{
			Log.i("http", "url == " + url);
			Log.i("http", "params == " + params);
		}
		
		// Errors while building the body are also rethrown as ConnectException, keeping only the
		// message.
		StringEntity entity;
		try 
		{
			entity = new StringEntity(params);
			entity.setContentType(SsoConfig.contentType);
		} 
		catch (UnsupportedEncodingException e) 
		{
			throw new ConnectException(e.getMessage());
		}
		catch (IllegalArgumentException e)
		{
			throw new ConnectException(e.getMessage());
		}
		
		HttpPost request = new HttpPost(url);
		request.setEntity(entity);
			
		HttpResponse response = null;
		
		if(SdkSettings.debug)
		{
			Log.i("http", "URI == " + url);
		}
		
		// This local variable shadows the static field but refers to the same shared client.
		HttpClient httpClient = getHttpClient();
		try 
		{
			// On a protocol or I/O failure the request is aborted before the exception is
			// rethrown, so its pooled connection is not left in use.
			response = httpClient.execute(request);
		} 
		catch (ClientProtocolException e) 
		{
			releaseConnection(request);
			throw new ConnectException(e.getMessage());
		} 
		catch (IOException e) 
		{
			releaseConnection(request);
			throw new ConnectException(e.getMessage());
		}
		
		byte[] resText = null;
		if (response != null) 
		{
			// 获取返回码
			int status_code = response.getStatusLine().getStatusCode();

			if(SdkSettings.debug)
			{
				LogUtil.log(logTag, "statusCode == " + status_code);
			}
			
			// Any status other than 200, e.g. 404 or 500, logs the body when it can be read (even
			// outside debug mode) and then throws ConnectException "http statusCode is not 200.".
			if (status_code != HttpStatus.SC_OK) 
			{
				try
				{
					String content = EntityUtils.toString(response.getEntity());
					Log.i("http", content);
				}
				catch(Exception e) 
				{
					// ignore
				}
				throw new ConnectException("http statusCode is not " + HttpStatus.SC_OK + ".");
			}
			
			// A 200 response with no entity returns null. A failure while reading the body is
			// wrapped in SdkException rather than ConnectException.
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) 
			{
				try 
				{
					resText = EntityUtils.toByteArray(resEntity);
				} 
				catch (IOException e) 
				{
					throw new SdkException(e);
				}
			}
		}
		
		return resText;
	}
	
}
