/*
 * Sensor callback holder tied to the MainService it is built with; it takes no action on readings
 * or on accuracy changes.
 */
package com.evlevio.bestpayclientlite.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/** 侦听手机传感器变化 */
final class MotionSensorListener implements SensorEventListener {

	final MainService service;

	MotionSensorListener(MainService service) {
		this.service = service;
	}
	
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {}

	public final void onSensorChanged(SensorEvent event) {
	}
}
