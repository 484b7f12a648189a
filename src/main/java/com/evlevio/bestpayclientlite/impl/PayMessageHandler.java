/*
 * Adds pay-screen replies on top of ActivityHandler's shared cases. Message 1019 is the
 * recharge-check reply from dispatcher action 1018, and messages 1004 and 1005 are the password
 * and no-password payment replies from actions 1010 and 1011. A payment reply with ERRORCODE
 * 000000 returns the reply bundle as extras with result 0 and finishes the screen.
 */
package com.evlevio.bestpayclientlite.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.calnolor.activity.R;

import java.util.HashMap;

final class PayMessageHandler extends ActivityHandler {
	final PayActivityImpl payActivity;
	
	PayMessageHandler(PayActivityImpl payActivity) {
		super(payActivity);
		this.payActivity = payActivity;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle bundle;
		switch (msg.what) {
			//点卡充值检查结果
			case 1019:
				payActivity.dismissCurrentDialog();
				bundle = msg.getData();
				if("000000".equals(bundle.getString("ERRORCODE"))) {
					// A READY value of 1 offers a call confirmation whose buttons either dial or
					// just close; any other value shows the server's TIPS text.
					if("1".equals(bundle.getString("READY"))) {
						payActivity.showConfirm(
								payActivity.getString(R.string.webPayTelTip),
								payActivity.getString(R.color.result_view),
								payActivity.getString(R.color.result_text),
								payActivity.getString(R.color.result_points),
								new CallClickListener(this),
								new DismissClickListener());
					} else {
						payActivity.showAlertMessage(bundle.getString("TIPS"));
					}
				} else {
					payActivity.showError(bundle);
				}
				
				break;
			//后付费免密支付	
			case 1005:
			//密码支付	
			case 1004:
				System.out.println("收到请求了");
				payActivity.dismissCurrentDialog();
				Intent data = new Intent();
				bundle = msg.getData();
				data.putExtras(bundle);
				if("000000".equals(bundle.getString("ERRORCODE"))) {
					payActivity.setResult(0, data);
					payActivity.finish();
				} else {
					// 这些错误码留在当前页面显示错误，其余错误直接返回
					HashMap WEBERRORCODE = new HashMap();
					WEBERRORCODE.put("200022", "200022");
					WEBERRORCODE.put("090003", "090003");
					WEBERRORCODE.put("090001", "090001");
					WEBERRORCODE.put("090002", "090002");
					WEBERRORCODE.put("090004", "090004");
					
					// A code outside these five ends the screen with result 1 and the reply as
					// extras; a code inside keeps the screen open through showError. For example,
					// 090004, which parseJson sets for an unreadable reply, stays on this page.
					if(!WEBERRORCODE.containsKey(bundle.getString("ERRORCODE"))){
						payActivity.setResult(1, data);
						payActivity.finish();
					}else{
						payActivity.showError(bundle);
						return;
					}					
				}
				break;
		}
	}
}
