/*
 * Timer task that repeats the lnu request until the reply's ERRORCODE is no longer 090002 or its
 * tries run out, then posts the last reply bundle as message 1022 and cancels its Timer.
 */
package com.evlevio.bestpayclientlite.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

final class PollTask extends TimerTask {
	private final ServiceRequest request;
	private final List params;
	private final Message message;
	private final Handler handler;
	int retries;
	private final Timer timer;
	
	PollTask(ServiceRequest request, List params, Message message, Handler handler, Timer timer) {
		super();
		this.retries = 30;
		this.request = request;
		this.params = params;
		this.message = message;
		this.handler = handler;
		this.timer = timer;
	}
	public final void run() {
		retries--;
		String response = RequestDispatcher.paramBuilder.buildParams("lnu",request.getActivity(),params);
		Bundle paymentBundle = RequestDispatcher.parseBundle(response);
	
		// retries starts at 30 and drops before each call, so at most 30 calls run, and the 30th
		// posts whatever code it gets.
		if(retries == 0 || !"090002".equals(paymentBundle.getString("ERRORCODE"))){
			message.what = 1022;
			message.setData
				(paymentBundle);
			handler.sendMessage(message);
			timer.cancel();
		}
	}
}
