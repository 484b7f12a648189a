/*
 * Holds one queued call: the activity whose handler gets the reply, the action code
 * RequestDispatcher switches on, and either a params list or an extras map, chosen by constructor,
 * with the other left null. The dispatcher sends a request only while its status is the queueing
 * value, then sets 1006 while sending and 1005 when done.
 */
package com.evlevio.bestpayclientlite.service;

import com.evlevio.bestpayclientlite.impl.ActivityImpl;

import java.util.List;
import java.util.Map;

/** 待处理通信服务请求 */
public final class ServiceRequest {
	private ActivityImpl activity;
	
	private int action;
	
	private List params;
	
	private Map extras;
	
	
	public ServiceRequest(int action, ActivityImpl activity) {
		this.activity = activity;
		this.action = action;
	}
	
	public ServiceRequest(int action, ActivityImpl activity, List params) {
		this.activity = activity;
		this.action = action;
		this.params = params;
	}
	
	public ServiceRequest(int action, ActivityImpl activity, Map extras) {
		this.activity = activity;
		this.action = action;
		this.extras = extras;
	}
	
	/** 默认状态：排队等待处理 */
	static final int STATUS_REQUEST_QUEUEING = 1004;
	
	/** 待提交服务的数据参数 */
	public final List getParams() {
		return params;
	}

	/** 请求处理状态，默认为1004 */
	private int status = STATUS_REQUEST_QUEUEING;

	/** 改变请求处理状态 */
	public final void setStatus(int status) {
		this.status = status;
	}
	
	/** 获取状态 */
	public final int getStatus() {
		return this.status;
	}

	/** 获取发起请求的Activity */
	public final ActivityImpl getActivity() {
		return this.activity;
	}

	public final int getAction() {
		return action;
	}
	
	public final Map getExtras() {
		return extras;
	}
}
