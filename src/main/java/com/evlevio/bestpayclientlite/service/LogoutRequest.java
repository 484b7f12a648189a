/*
 * Runnable that passes a prepared parameter list and a context to ApiClient.sendRequest, so that
 * call can run off the caller's thread; its result is not used.
 */
package com.evlevio.bestpayclientlite.service;

import android.content.Context;

import com.evlevio.bestpayclientlite.network.ApiClient;

import java.util.List;

/**
 * 在单独线程中发送请求
 */
public final class LogoutRequest implements Runnable {
	private List list;
	private Context context;
	
	public LogoutRequest(List list, Context context) {
		this.list = list;
		this.context = context;
	}

	public final void run() {
		
		ApiClient.sendRequest(list, context);
	}
}
