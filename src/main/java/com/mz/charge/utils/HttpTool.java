/*
 * Wraps an xUtils HttpUtils client behind one lazily created shared instance, sending GET, form
 * POST and JPEG upload requests and passing each result to the caller's HttpListener. Every send
 * stores its handler in one field, so cancel() reaches only the most recent request. A progress
 * listener reaches a POST only through the four-argument overload, which parks it in a field that
 * the three-argument postHttp reads and clears before sending, so those two steps must run back to
 * back.
 */
package com.mz.charge.utils;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 封装HttpUtils
 */
public class HttpTool {
	/**
	 * Handler of the last request sent; every send overwrites it, and cancel() reads it.
	 */
	private HttpHandler<String> cancleHttp;
	/**
	 * Set only between the four-argument postHttp and the three-argument call it makes.
	 */
	private LoadingLister loadingListner;

	public HttpTool(){
		if (httpUtils ==null){
			// The constructor argument is a timeout in milliseconds: 2*60*1000 = 120000, which is
			// two minutes.
			httpUtils = new HttpUtils(2*60*1000);
			// A zero expiry stops the client from answering GET requests out of its response
			// cache.
			httpUtils.configCurrentHttpCacheExpiry(0);
		}
}
	/**
	 * Creates the shared instance on the first call and returns that same object on every later
	 * call.
	 */
	public static HttpTool getInstance(){
		if (instance == null){
			instance = new HttpTool();
		}
		return instance;
	}
	private static HttpTool instance ;
	private HttpUtils httpUtils ; //网络请求工具

	/**
	 * get 方法网络请求
	 * @param url 
	 * @param httpListener
	 */
	public void getHttp(String url,HttpListener httpListener){
		// The parameters are empty, so any query string must already be part of url.
		RequestParams params = new RequestParams();
		cancleHttp = httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException httpException, String msg) {
						httpListener.onFailure(httpException, msg);
					}
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						httpListener.onSuccess(response);
					}
			});
	}

	public void getHttp(String url,Map<String,String> data,HttpListener httpListener){
		RequestParams params = new RequestParams();
		// Each map entry becomes a query-string parameter, so a null map throws here before any
		// request is sent.
		Set<String> set = data.keySet();
		Iterator<String> iter = set.iterator();
		while (iter.hasNext()) {
			String name = iter.next().toString();
			String value = data.get(name);
			params.addQueryStringParameter(name,value);
		}
		cancleHttp = httpUtils.send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException httpException, String msg) {
						httpListener.onFailure(httpException, msg);
					}
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						httpListener.onSuccess(response);
					}
					// Only this GET overload handles cancellation, and it only logs; the
					// HttpListener gets no callback for it.
					@Override
					public void onCancelled() {
						super.onCancelled();
						Log.i("LYH","链接超时onCancelled被回调");
					}
				});
	}

	/**
	 * post 方法请求带参等网络请求
	 * @param url
	 * @param data 参数
	 * @param httpListener
	 */
	public void postHttp(String url, Map<String,String> data, HttpListener httpListener){
		// The progress listener set by the overload below belongs to this request alone.
		final LoadingLister loading = loadingListner;
		// Clearing the field before sending means a later direct three-argument call starts with
		// no progress listener.
		loadingListner = null;
		RequestParams params = new RequestParams();
		Set<String> set = data.keySet();
		Iterator<String> iter = set.iterator();
		while (iter.hasNext()) {
			String name = iter.next().toString();
			String value = data.get(name);
			// Entries go into the form body, not the query string as in getHttp.
			params.addBodyParameter(name, value);
		}
		cancleHttp = httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException httpException, String msg) {
						httpListener.onFailure(httpException, msg);
					}
					@Override
					public void onSuccess(ResponseInfo<String> response) {
						httpListener.onSuccess(response);
					}
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						super.onLoading(total, current, isUploading);
						// This is null whenever postHttp was called directly instead of through
						// the four-argument overload.
						if (loading != null) {
							loading.onLoading(total,current,isUploading);
						}
					}
				});
	}

	public void postHttp(String url,Map<String,String> data,HttpListener listener,LoadingLister loadingListner){
		// The listener must be stored before the delegate call, because that call reads and clears
		// this field first.
		this.loadingListner = loadingListner;
		postHttp(url,data,listener);
	}
	
	public interface HttpListener{
		public void onSuccess(ResponseInfo<String> response);
		public void onFailure(HttpException httpException, String msg);
	} 
	public interface LoadingLister{
		public void onLoading(long total,long current,boolean isUploading);
	}
	
	/**
	 * Stops only the request whose handler is stored in cancleHttp; earlier requests keep running.
	 */
	public void cancel() {
		if (cancleHttp !=null){
			cancleHttp.cancel();
		}
	}

	/**
	 * 上传图片
	 * @param key 参数名
	 * @param url
	 * @param tempFile 图片文件
	 * @param httpListener
	 */
	public void uploadPicture(String key,String url, File tempFile, HttpListener httpListener){
		try {
			RequestParams params = new RequestParams();
			// The stream and the file length go into the body part; a missing file is caught
			// below, before anything is sent.
			InputStream inputStreamPic = new FileInputStream(tempFile);
			params.addBodyParameter(key, inputStreamPic,tempFile.length(),tempFile.getName(),
					"image/jpeg");

			cancleHttp = httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException httpException, String msg) {
							httpListener.onFailure(httpException, msg);
							// This clears any progress listener still parked by the four-argument
							// postHttp, not one that belongs to this upload.
							loadingListner = null;
						}
						@Override
						public void onSuccess(ResponseInfo<String> response) {
							httpListener.onSuccess(response);
							loadingListner = null;
						}
					});
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A missing file is reported through the same failure callback, called at once on this
			// thread and wrapped in an HttpException.
			httpListener.onFailure(new HttpException(e), e.getMessage());
		}

	}
}
