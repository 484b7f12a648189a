/*
 * Shared handler for ActivityImpl screens: while the activity is not finishing, message 1015
 * closes the current dialog, opens the system installer for the APK file whose path is in msg.obj,
 * sets result code 2 and finishes. PayMessageHandler calls this first, then handles its own codes.
 */
package com.evlevio.bestpayclientlite.impl;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * 全局通用的消息处理
 */
public class ActivityHandler extends Handler {
	final ActivityImpl activity;
	
	public ActivityHandler(ActivityImpl activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 如果Activity已经消除了，不再处理消息
		if(activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
			// 安装下载好的APK
			case 1015:
				activity.dismissCurrentDialog();
				String path=String.valueOf(msg.obj);
				File apkFile = new File(path);
				Intent in = new Intent();
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				in.setAction(Intent.ACTION_VIEW);
				in.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
				activity.startActivity(in);
				activity.setResult(2, new Intent());
				activity.finish();
			break;
		}
	}
}
