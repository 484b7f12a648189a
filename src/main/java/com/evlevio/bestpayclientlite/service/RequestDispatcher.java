/*
 * Sends queued ServiceRequests one at a time on a background thread and answers each through a
 * Message on the requesting activity's handler. enqueue adds to the static queue; run takes the
 * head, marks it 1006, switches on its action code to choose a service name and parameters, sends
 * them through the static paramBuilder, flattens the JSON reply with parseBundle, posts it under a
 * reply code, marks it 1005 and removes it. A dispatcher must be constructed before any request is
 * handled, since its constructor sets paramBuilder, which PollTask also uses.
 */
package com.evlevio.bestpayclientlite.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.evlevio.bestpayclientlite.api.ParamBuilder;
import com.evlevio.bestpayclientlite.order.OrderInfo;
import com.evlevio.bestpayclientlite.util.ApplicationVar;
import com.calnolor.activity.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class RequestDispatcher implements Runnable {
	/**
	 * Worker made by start; a fresh Thread is created each time start finds running false.
	 */
	Thread thread;
	/**
	 * Replaced by every constructor call and shared with PollTask, which reads it from its own
	 * timer thread.
	 */
	public static ParamBuilder paramBuilder;
	// 消息队列，系统级访问，存放待处理请求. Its own lock guards an add against the worker's
	// remove, so an enqueue never waits for the request the worker is sending.
	public static List queue = new CopyOnWriteArrayList();
	/**
	 * Checked by the worker before each pass; volatile, so a stop called on another thread is seen
	 * without locking.
	 */
	public volatile boolean running;
	/**
	 * Source of product number, location and session order for actions 1014, 1015 and 1018, which
	 * build their parameters from it rather than from the request.
	 */
	public ApplicationVar app;

	public RequestDispatcher(ApplicationVar app) {
		running = false;
		this.app = app;
		paramBuilder = new ParamBuilder(app);
	}

	/**
	 * Flattens a reply into a Bundle of strings holding exactly the listed names: a name absent
	 * from the reply maps to an empty string, reply fields not listed are dropped, and a name
	 * listed twice is simply written again. Unreadable input still yields a full Bundle, with
	 * ERRORCODE 090004 from parseJson.
	 */
	public static Bundle parseBundle(String data) {
		JSONObject jobj = RequestDispatcher.parseJson(data);
		Bundle bundle = new Bundle();
		String[] arrayOfString = {
				 "AUTHCODE", "AUTHCODE",
				 "000000", "ERRORCODE",
				 "ERRORMSG",
				 "SIG", "PRODUCTNO", "LOCATION",
				 "SESSIONKEY", "KID",
				 "PUBLICEKEY", "KEYMOD",
				  "CREDIT", "BALANCE",
				  "BANKURL", "TXNAMOUNT",
				  "AUTHCODE", "PARTNERID",
				  "ORDERID", "PAYTYPE",
				  "CARDNO", "TXNPASSWD",
				  "PAGEID",
				  "CREDITPRICE",
				  "CURRENTVERSION", "SYSTEM",
				  "SYSVERSION", "PHONE", "VERSION",
				  "ISOPTIONAL", "URL",
				  "IMSI", "LOGINTOKEN",
				  "CLIENTORDERSEQ", "PARTNERNAME",
				  "RATING", "GOODSNAME",
				  "GOODSCOUNT",
			      "PARTNERORDERID",
				  "READY",
				  "TIPS",
				  "FORCEUPGRADE", "TYPE",
				  "TITLE", "MSG" };
		System.out.println("length==" + arrayOfString.length);

		for (int i = 0; i < arrayOfString.length; ++i) {
			String str = arrayOfString[i];
			bundle.putString(str, RequestDispatcher.getJsonString(jobj, str));
		}
		return bundle;

	}

	/**
	 * Never returns null: text that is not a JSON object becomes an object holding only ERRORCODE
	 * 090004 and an error message, so callers see an ordinary error reply.
	 */
	private static JSONObject parseJson(String paramString) {
		JSONObject jObject;
		try {
			jObject = new JSONObject(paramString);
		} catch (JSONException e) {
			jObject = new JSONObject();
			try {
				jObject.put("ERRORCODE", "090004");
				jObject.put("ERRORMSG", "解析数据错误");
			} catch (JSONException localJSONException) {
				localJSONException.printStackTrace();
			}
		}
		return jObject;
	}

	/**
	 * JSONObject.getString turns numbers and booleans into text and throws for an absent name,
	 * which leaves the empty string.
	 */
	private static String getJsonString(JSONObject jobj, String paramString) {
		String str = "";
		if (jobj != null) {
			try {
				str = jobj.getString(paramString);
			} catch (JSONException e) {
				// 缺少的字段返回空字符串
			}
		}
		return str;
	}
	
	/**
	 * 请求处理分发器的入口，向服务提交请求
	 */
	public static void enqueue(ServiceRequest request) {
		// Requests added while no worker runs wait in the queue until start is called.
		queue.add(request);
	}

	/**
	 * 开启工作线程，处理提交工作，常驻后台
	 */
	public final void start() {
		// Does nothing if a worker is already running.
		if (!this.running) {
			this.running = true;
			this.thread = new Thread(this);
			this.thread.start();
		}
	}

	/**
	 * 停止工作线程
	 */
	public final void stop() {
		if (this.running) {
			// Only clears the flag: the request in progress finishes, the loop ends at its next
			// check, and queued requests stay in the queue.
			this.running = false;
		}
	}

	public final void run() {
		// 提高线程优先级。.
		Process.setThreadPriority(-8);
		while (this.running) {
			synchronized (queue) {
				// Only the head is handled per pass, and it is removed afterwards whatever its
				// status, so a head not in the queueing state is dropped unsent.
				if (queue.size() > 0) {
					ServiceRequest requestObject = (ServiceRequest) queue.get(0);
					// 如果某个请求在运行, 不处理, 即使多线程调用也不会重复处理，.
					if (requestObject.getStatus() == ServiceRequest.STATUS_REQUEST_QUEUEING) {
						// 更新状态.
						requestObject.setStatus(1006);
						// 构建请求.
						Handler handler = requestObject.getActivity().getHandler();
						String response = "";
						Bundle dataBundle;
						// Most cases fill and send this message; cases 1002, 1007, 1017 and 1019
						// obtain a separate one instead.
						Message message = handler.obtainMessage();
						// Filled only by cases that assemble their own parameters (1001, 1009,
						// 1014, 1015, 1018); the other sending cases use the request's own params
						// list.
						List paramList = new ArrayList();

						switch (requestObject.getAction()) {
						// 授权请求
						case 1001:
							// This action reads IMSI from the extras map under key imsi, so it
							// must be queued with the Map constructor.
							paramList.add(new BasicNameValuePair(
									"IMSI", (String) requestObject
											.getExtras().get("imsi")));
							response = paramBuilder.buildParams("login", requestObject.getActivity(),
									paramList);
							message.what = 1001;
							dataBundle = RequestDispatcher.parseBundle(response);
							message.setData(dataBundle);
							handler.sendMessage(message);
							break;
	
						// 客户端升级独立请求，只提供给前台返回更新版本
						case 1002:
							dataBundle = RequestDispatcher.parseBundle(paramBuilder.buildParams("clientliteupdate",
											requestObject.getActivity(),requestObject.getParams()));
							Message msg2 = handler.obtainMessage();
	
							// This reply goes out as message 1007, on msg2 rather than on the
							// message obtained before the switch.
							msg2.what = 1007;
							msg2.setData(dataBundle);
							handler.sendMessage(msg2);
							break;
	
						// 业务显示，进行网上订单校签
						case 1007:
							message = handler.obtainMessage();
							// arg1 carries the outcome: 8 when verifySignature passes, 3 plus the
							// e80004 text under key message when it fails or throws; a missing
							// order makes the call throw, so it also ends as 3.
							OrderInfo order = (OrderInfo)requestObject.getExtras().get("order");
	
							try {
								boolean booleans = false;
								System.out
										.println("2=========================================");
								booleans = order
										.verifySignature(requestObject.getActivity());
								if (booleans == true) {
									message.arg1 = 8;
								} else {	
									message.arg1 = 3;
									Bundle data = new Bundle();
									data.putString("message",
											requestObject.getActivity()
													.getString(R.string.e80004));
									message.setData(data);
								}
							} catch (Exception e) {
								message.arg1 = 3;
								Bundle data = new Bundle();
								data.putString("message",
										requestObject.getActivity().getString(
												R.string.e80004));
								message.setData(data);
							}
							message.what = 1009;
							handler.sendMessage(message);
							break;
	
						// 查询余额
						case 1008:
							response = paramBuilder.buildParams("querybalance",
									requestObject.getActivity(), requestObject.getParams());
							message.what = 1002;
							dataBundle = RequestDispatcher.parseBundle(response);
							message.setData(dataBundle);
							handler.sendMessage(message);
							break;
	
						// 查询翼支付卡余额
						case 1009:
							// This action expects PRODUCTNO, CARDNO and LOCATION as String values
							// in the extras map.
							paramList.add(new BasicNameValuePair(
									"PRODUCTNO",
									(String) requestObject.getExtras().get(
											"PRODUCTNO")));
							paramList.add(new BasicNameValuePair(
									"CARDNO",
									(String) requestObject.getExtras()
											.get("CARDNO")));
							paramList.add(new BasicNameValuePair(
									"LOCATION",
									(String) requestObject.getExtras()
											.get("LOCATION")));
							response = paramBuilder.buildParams("querybalance.bestpaycard", requestObject.getActivity(),
									paramList);
							message.what = 1003;
							dataBundle = RequestDispatcher.parseBundle(response);
							message.setData(dataBundle);
							handler.sendMessage(message);
							break;
	
						// 带密码支付提交
						case 1010:
							dataBundle = RequestDispatcher.parseBundle(paramBuilder.buildParams("bestpay.pw",
											requestObject.getActivity(),requestObject.getParams()));
							message.what = 1004;
							message.setData(dataBundle);
							handler.sendMessage(message);
							break;
	
						// 后付费免密支付提交
						case 1011:
							dataBundle = RequestDispatcher.parseBundle(paramBuilder.buildParams("creditpay.nopw",
											requestObject.getActivity(),requestObject.getParams()));
							message.what = 1005;
							message.setData(dataBundle);
							handler.sendMessage(message);
							break;
	
						// WapBanK支付提交
						case 1012:
							dataBundle = RequestDispatcher.parseBundle(paramBuilder.buildParams("wapbankpay",
											requestObject.getActivity(),requestObject.getParams()));
							message.what = 1006;
							message.setData(dataBundle);
							handler.sendMessage(message);
							break;

						// 发送后付费验证码
						case 1014:
							// All three values come from app, not from the request, so the session
							// must already hold an order.
							paramList.add(new BasicNameValuePair(
									"PRODUCTNO", app
											.getProductNo()));
							paramList.add(new BasicNameValuePair(
									"LOCATION", app
											.getLocation()));
							paramList.add(new BasicNameValuePair(
									"ORDERID", app
											.getSessionInfo().getOrderId()));
							response = paramBuilder.buildParams(
									"sendauthcode.credit", requestObject
											.getActivity(), paramList);
							message.what = 1010;
							dataBundle = RequestDispatcher.parseBundle(response);
							message.setData(dataBundle);
							handler.sendMessage(message);
							break;

						//选中后付费方式时向服务端提交消息
						case 1015:
							// Unlike 1014, PRODUCTNO here comes from the session order rather than
							// from app itself.
							paramList.add(new BasicNameValuePair(
									"PRODUCTNO", app
											.getSessionInfo().getProductNo()));
							paramList.add(new BasicNameValuePair(
									"LOCATION", app
											.getLocation()));
							paramList.add(new BasicNameValuePair(
									"ORDERID", app
											.getSessionInfo().getOrderId()));
							response = paramBuilder.buildParams("ordercredit",
									requestObject.getActivity(), paramList);
							message.what = 1011;
							dataBundle = RequestDispatcher.parseBundle(response);
							message.setData(dataBundle);
							handler.sendMessage(message);
							break;

							// 支付结果查询
							case 1016:
								dataBundle = RequestDispatcher.parseBundle(paramBuilder.buildParams("payqueryresult",
												requestObject.getActivity(),requestObject.getParams()));
								message.what = 1012;
								message.setData(dataBundle);
								handler.sendMessage(message);
								break;
								
							//点卡支付提交
							case 1017:
								dataBundle = RequestDispatcher.parseBundle(paramBuilder.buildParams("bestpayrecharge",
												requestObject.getActivity(),requestObject.getParams()));
								message = handler.obtainMessage();
								message.what = 1018;
								message.setData(dataBundle);
								handler.sendMessage(message);
								break;
								
							//点卡充值检查
							case 1018:
							
   								paramList.add(new BasicNameValuePair(
   										"PRODUCTNO", app
   												.getProductNo()));
   								paramList.add(new BasicNameValuePair(
   										"LOCATION", app.getLocation()));

								dataBundle = RequestDispatcher.parseBundle(paramBuilder.buildParams("rechargecheck.11888",
												requestObject.getActivity(),paramList));
								message.what = 1019;
								message.setData(dataBundle);
								handler.sendMessage(message);
								break;

							//轮询查询，直到结果不再是090002或次数用完
							case 1019:
								// This case returns at once: a new Timer runs PollTask first after
								// 100 ms and then every 1000 ms, while the request is marked done
								// and removed and the worker moves on to the next one.
								List list = requestObject.getParams();
								Message msg = handler.obtainMessage();	
								Timer timer = new Timer();
								timer.schedule(new PollTask(
										requestObject,
										list, msg,
										handler, timer),
										100, 1000);
								break;
	
							case 1020:
							
   								// Same lnu call that PollTask repeats, but sent only once and
   								// answered as message 1023.
   								response = paramBuilder.buildParams("lnu",requestObject.getActivity(),requestObject.getParams());
   								message.what = 1023;
								message.setData(RequestDispatcher.parseBundle(response));
								handler.sendMessage(message);
								break;
								
								// 发送验证码
							case 1021:
								response = paramBuilder.buildParams("sendauthcode.login", requestObject.getActivity(), requestObject.getParams());
								message.what = 1024;
								dataBundle = RequestDispatcher.parseBundle(response);
								message.setData(dataBundle);
								handler.sendMessage(message);
								break;
								
								// 验证码重新登录
							case 1022:
								response = paramBuilder.buildParams("login.ac", requestObject.getActivity(), requestObject.getParams());
								message.what = 1025;
								dataBundle = RequestDispatcher.parseBundle(response);
								message.setData(dataBundle);
								handler.sendMessage(message);
								break;
							case 1023:
							
   								response = paramBuilder.buildParams("clientupdate.v2",requestObject.getActivity(),requestObject.getParams());
   								message.what = 1026;
								message.setData(RequestDispatcher.parseBundle(response));
								handler.sendMessage(message);
								break;
						}
						// Also reached when no case matches, so an unknown action is dropped
						// without any reply.
						requestObject.setStatus(1005);
					}
					queue.remove(0);
				} else {
					try {
						// With an empty queue, running is rechecked about every 100 ms.
						Thread.sleep(100L);
					} catch (Exception ex) {
	
					}
				}
			}
		}
	}

}
