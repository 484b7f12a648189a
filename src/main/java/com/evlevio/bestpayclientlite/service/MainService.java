package com.evlevio.bestpayclientlite.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Background service whose motion sensor listener is MotionSensorListener; nothing starts it. */
public class MainService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// A null binder means no client can bind to this service.
		return null;
	}
}
