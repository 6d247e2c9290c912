/*
 * Wraps Volley GET and POST string requests for subclasses that implement doResult. Each request
 * method checks connectivity (the GET one only when a context is given), optionally shows a
 * loading dialog, then queues a request on the application-wide queue with a 10-second timeout,
 * zero retries and a backoff multiplier of 1.0. Both callbacks dismiss the dialog and then call
 * doResult with the constructor's requestTag: the body on success, an empty string on any error,
 * so subclasses treat "" as failure. The dialog field is shared by every request made on one
 * instance.
 */
package com.ms.hzwldriver.net;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ms.hzwldriver.HZLLApplication;
import com.ms.hzwldriver.push.PushUtil;
import com.ms.hzwldriver.weigit.ShowDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类的作用：异步连接网络，结果通过doResult回调
 */

public abstract class ConnectNetAsyncTask {

	/**
	 * 定义返回结果的常量 等于REQUESSUCCESS表示服务器请求成功
	 */
	public static String REQUESSUCCESS = "200";

	/**
	 * 初始化网络请求的时候的url地址
	 */
	private String url;

	/**
	 * 控制是否显示进度条
	 */
	private boolean isShowDialog;

	private Context mContext;

	/**
	 * Handed back unchanged as resultTag to doResult, so a subclass running several requests can
	 * tell which one answered.
	 */
	private String requestTag;

	private RequestQueue mRequestQueue;

	/**
	 * Text for the loading dialog; read only when isShowDialog is true.
	 */
	String msg;

	/**
	 * Assigned only when a request shows the loading dialog; with isShowDialog false it stays
	 * null, which is why both callbacks null-check it before dismissing.
	 */
	Dialog dialog;

	public ConnectNetAsyncTask(Context context, String url,
			String requestTag, boolean isShowDialog, String msg) {
		this.url = url;
		this.isShowDialog = isShowDialog;
		this.mContext = context;
		this.msg = msg;
		this.requestTag = requestTag;
	}

	/**
	 * Called with the response body on success and with an empty string on any Volley error; not
	 * called at all when the connectivity check fails.
	 */
	public abstract void doResult(String result, String resultTag);

	public void requestServer() {
		
		// With a null context the connectivity check is skipped and the request is still sent;
		// when offline only a toast appears and doResult never runs.
		if(mContext != null && !PushUtil.isConnected(mContext)) {
			Toast.makeText(mContext.getApplicationContext(), "网络连接失败，请检查网络连接", Toast.LENGTH_LONG).show();
		} else {
			if (this.isShowDialog) {
				dialog = ShowDialog.createLoadingDialog(mContext, msg);
				dialog.show();
			}

			/**
			 * 获取全局共用的请求队列
			 */
			mRequestQueue = HZLLApplication.getRequestQueueInstance();

			/**
			 * 实例化StringRequest，通过这个类可以访问网络并返回一个解析后的字符串
			 */
			mRequestQueue.add(new StringRequest(Request.Method.GET, url,

			new Response.Listener<String>() {
				/**
				 * 成功访问网络后的操作
				 */
				@Override
				public void onResponse(String response) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					doResult(response, requestTag);
				}
			},

			new Response.ErrorListener() {
				/**
				 * 网络访问发生错误时的操作
				 */
				@Override
				public void onErrorResponse(VolleyError error) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					// 输出错误信息
					String toast = error.getMessage();
					// A VolleyError may carry a null message; the toast is then skipped, but
					// doResult still runs.
					if (toast != null) {
						Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
					}
					/** 以空结果回调 */
					doResult("", requestTag);
				}
			})

			/**
			 * 实例化StringRequest后重写parseNetworkResponse方法，用以拦截服务器的应答结果
			 */
			{
				/**
				 * 定义字符集类型
				 */
				protected final String TYPE_UTF8_CHARSET = "charset=UTF-8";

				/**
				 * 在解析前为响应头补充UTF-8字符集
				 */
				@Override
				protected Response<String> parseNetworkResponse(
						NetworkResponse response) {
					// Any exception while adjusting the header is swallowed, and parsing goes on
					// with the headers as they are.
					try {
						/**
						 * response.headers是服务器发送过来的
						 * "Content-Type"响应头信息，即服务器端响应数据的编码格式
						 */
						String type = response.headers.get("Content-Type");
						// StringRequest picks its decoding charset from Content-Type, so adding
						// charset=UTF-8 makes the body decode as UTF-8: "text/html" becomes
						// "text/html;charset=UTF-8", and a missing header becomes just
						// "charset=UTF-8". The contains check is case-sensitive, so a lowercase
						// "utf-8" header also gets the suffix.
						if (type == null) {
							type = TYPE_UTF8_CHARSET;
							response.headers.put("Content-Type", type);
						} else if (!type.contains("UTF-8")) {
							type = type + ";" + TYPE_UTF8_CHARSET;
							response.headers.put("Content-Type", type);
						}
					} catch (Exception e) {
					}

					return super.parseNetworkResponse(response);
				}
			}.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f)));
		}

	}
	
	/**
	 * 使用POST方式访问网络
	 * 
	 * @param params
	 *            需要发送到服务器段的参数使用Map<String, String>封装
	 */
	public void requestPostServer(final Map<String, String> params) {

		// The context is passed straight to the connectivity check here, so it must be non-null.
		if (!PushUtil.isConnected(mContext)) {
			Toast.makeText(mContext, "网络连接失败，请检查网络连接", Toast.LENGTH_LONG).show();
		} else {
			if (this.isShowDialog) {
				dialog = ShowDialog.createLoadingDialog(mContext, msg);
				dialog.show();
			}

			/**
			 * 获取全局共用的请求队列
			 */
			mRequestQueue = HZLLApplication.getRequestQueueInstance();

			/**
			 * 实例化StringRequest，通过这个类可以访问网络并返回一个解析后的字符串
			 */
			mRequestQueue.add(new StringRequest(Request.Method.POST, url,

			new Response.Listener<String>() {
				/**
				 * 成功访问网络后的操作
				 */
				@Override
				public void onResponse(String response) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					doResult(response, requestTag);
				}
			},

			new Response.ErrorListener() {
				/**
				 * 网络访问发生错误时的操作
				 */
				@Override
				public void onErrorResponse(VolleyError error) {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

					// 输出系统抛出的错误信息
					
					String toast = error.getMessage();
				if (toast != null) {
						
						Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
					}
					/** 以空结果回调 */
					doResult("", requestTag);
				}
			})

			/**
			 * 实例化StringRequest后重写parseNetworkResponse方法，用以拦截服务器的应答结果
			 */
			{
				/**
				 * 定义字符集类型
				 */
				protected final String TYPE_UTF8_CHARSET = "charset=UTF-8";

				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// Declares a URL-encoded UTF-8 form, matching how Volley encodes the map from
					// getParams.
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type",
							"application/x-www-form-urlencoded; charset=utf-8");
					return headers;
				}

				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// Volley URL-encodes this map into the POST body; a null or empty map sends no
					// body.
					return params;
				}

				/**
				 * 在解析前为响应头补充UTF-8字符集
				 */
				@Override
				protected Response<String> parseNetworkResponse(
						NetworkResponse response) {
					try {
						/**
						 * response.headers是服务器发送过来的
						 * "Content-Type"响应头信息，即服务器端响应数据的编码格式
						 */
						String type = response.headers.get("Content-Type");
						// Logs the Content-Type as received, before the UTF-8 charset is added.
						Log.d("ms_hz", "ms_hz" + "=type=" + type);
						// Same UTF-8 forcing as in requestServer, e.g. "application/json" becomes
						// "application/json;charset=UTF-8".
						if (type == null) {
							type = TYPE_UTF8_CHARSET;
							response.headers.put("Content-Type", type);
						} else if (!type.contains("UTF-8")) {
							type = type + ";" + TYPE_UTF8_CHARSET;
							response.headers.put("Content-Type", type);
						}
					} catch (Exception e) {
					}

					return super.parseNetworkResponse(response);
				}
			}.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1.0f)));
		}

	}


}
