/*
 * Routes PointPayActivity's messages by code after the base ActivityHandler has seen them. Code
 * 1005 ends the payment and hands the reply back to the caller. Code 1010 starts a CountdownTask
 * timer once a code request succeeds. Code 1011 shows the points price, or offers retry or exit on
 * failure. Code 1021 carries each CountdownTask value; at "0" the timer stops and the button
 * resets.
 */
package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.evlevio.bestpayclientlite.impl.ActivityHandler;
import com.calnolor.activity.R;

import java.util.Timer;

final class PointPayHandler extends ActivityHandler {
	
	final PointPayActivity activity;

	PointPayHandler(PointPayActivity pointPayActivity) {
		super(pointPayActivity);
		this.activity = pointPayActivity;
	}

	@Override
    public void handleMessage(Message msg) {
    	super.handleMessage(msg);
        switch (msg.what) {
        // 应用支付
        case 1005:
        	activity.dismissCurrentDialog();
            Bundle data = msg.getData();
            String errorCode = data.getString ("ERRORCODE");
            // 支付成功
            if ("000000".equals(errorCode)) {
                // 告知客户端支付成功
                Intent intent = new Intent();
                // Every field of the reply is copied into the result Intent, so the caller gets
                // ERRORCODE and the rest under result 0 on success or 1 otherwise.
                intent.putExtras(data);
                activity.setResult(0, intent);
                activity.finish();
            } else {//交易终止
                // 告知客户端支付失败
                Intent intent = new Intent();
                intent.putExtras(data);
                activity.setResult(1, intent);
                activity.finish();
            }
            break;
        // 获取短信验证码
        case 1010:
            activity.dismissCurrentDialog();
            if ("000000".endsWith(msg.getData().getString("ERRORCODE"))) {
            	activity.timer = new Timer();
                // The first tick comes after 100 ms and then one every 1000 ms; the timer is kept
                // on the activity so case 1021 can cancel it.
                activity.timer.schedule(new CountdownTask(this), 100, 1000);
            } else {
            	activity.showError(msg.getData());
            	activity.getCodeButton.setEnabled(true);
            }
            break;
        // 获取可兑换的金额
        case 1011:
            activity.dismissCurrentDialog();
            if ("000000".endsWith(msg.getData().getString("ERRORCODE"))) {
            	activity.payableView.setText(msg.getData().getString("CREDITPRICE")+"积分");
            	// creditPrice keeps the raw value, without the suffix added for display.
            	activity.creditPrice = msg.getData().getString("CREDITPRICE");
            } else {
            	activity.showConfirm(activity.getString(R.color.result_image_border) + msg.getData().getString("ERRORMSG"),
                		activity.getString(R.color.result_view), activity.getString(R.color.result_minor_text), 
                		activity.getString(R.color.result_points), 
                		new PointPayRetryListener(this),
                		new PointPayExitListener(this));
            }
            break;
        // 获取短信验证码超时刷新
        case 1021:
        	activity.getCodeButton.setText((String)msg.obj);
            // Counting down from 30, "0" arrives on the thirtieth tick, which is 100 + 29 × 1000 =
            // 29100 ms after scheduling.
            if (msg.obj.equals("0")) {
                // 停止定时任务
            	activity.timer.cancel();
                // 按钮换成获取验证码
            	activity.getCodeButton.setText("获取");
            	activity.getCodeButton.setEnabled(true);
            }
            break;
        }
    }
}
