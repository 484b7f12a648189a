/*
 * Timer task that lowers its count, starting at 30, on each run and posts the new value as a
 * string under code 1021 to the owning activity's handler, so the first value posted is "29".
 */
package com.evlevio.bestpayclientlite;

import android.os.Message;

import java.util.TimerTask;

final class CountdownTask extends TimerTask{
	
	int count=30;
    
    final PointPayHandler handler;

    CountdownTask(PointPayHandler pointPayHandler) {
		this.handler = pointPayHandler;
	}
    
    @Override
    public void run() {
        count--;
        Message msg = handler.activity.getHandler().obtainMessage();
        msg.what = 1021;
        msg.obj = String.valueOf(count);
        handler.activity.getHandler().sendMessage(msg);
    }
}
