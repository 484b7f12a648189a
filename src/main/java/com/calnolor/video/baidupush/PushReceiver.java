package com.calnolor.video.baidupush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.baidu.android.pushservice.PushConstants;

/**
 * 推送消息接收者: hands the text of each message the push service broadcasts to the Lua listen
 * callback through BaidupushObserver.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The text goes through BaidupushObserver's handler, so the Lua callback runs on that
		// handler's thread rather than inside the receiver.
		Message msg = BaidupushObserver.m_Handler.obtainMessage();
		msg.what = BaidupushObserver.Imessage_id;
		// This is null when the broadcast carries no message text, and it is passed on as is.
		msg.obj = intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING);
		BaidupushObserver.m_Handler.sendMessage(msg);
	}
}
