/*
 * Builds a request's name-value pairs and sends them through ApiClient, returning the response
 * string it gets back. Six fixed header pairs come first, and the caller's pairs follow them in
 * their original order.
 */
package com.evlevio.bestpayclientlite.api;

import android.content.Context;

import com.evlevio.bestpayclientlite.network.ApiClient;
import com.evlevio.bestpayclientlite.util.ApplicationVar;
import com.evlevio.bestpayclientlite.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class ParamBuilder {

	private List pendingParams = new ArrayList();
	private ApplicationVar appVar ;

	public ParamBuilder(ApplicationVar appVar) {
		this.appVar = appVar;
	}
	/**
	 * 生成参数方法之一.
	 * 
	 * @param method 字符串.
	 * @param context 上下文.
	 * @param list 参数值集合.
	 * @return 请求结果.
	 */
	public final String buildParams(String method, Context context, List list) {
		List<BasicNameValuePair> basicList = new ArrayList<BasicNameValuePair>();
		
		basicList.add(new BasicNameValuePair("method", method));
		basicList.add(new BasicNameValuePair("ENCRYPT", ""));
		basicList.add(new BasicNameValuePair("TIMESTAMP", "000004"));
		// Read from ApplicationVar on each call, so a session key stored after this builder was
		// made is still used.
		basicList.add(new BasicNameValuePair("SESSIONKEY", appVar.getSessionKey()));
		basicList.add(new BasicNameValuePair("V", "1.0.0.0"));
		basicList.add(new BasicNameValuePair("SIG", ""));

		// A null list sends only the six header pairs. Otherwise the caller's pairs are appended
		// after the headers.
		if (list != null) {
			basicList.addAll(list);
		}
		LogUtil.debug("bestpay", "method = " + method);
		// Both the method name and the full response are written to the debug log under the tag
		// bestpay.
		String response = ApiClient.sendRequest(basicList, context);
		LogUtil.debug("bestpay", response);
		return response;
	}
}
