/*
 * Background task that builds the region picker and loads its location data. onPreExecute runs on
 * the UI thread: it restores the saved province and city codes from prefs, falling back to the
 * activity's current values, and creates the picker. doInBackground then loads the data off the UI
 * thread, and onPostExecute shows the current region only when loading returned true.
 */
package com.evlevio.bestpayclientlite;

import android.os.AsyncTask;

import com.evlevio.bestpayclientlite.ui.LocationPicker;
import com.calnolor.activity.R;

/**
 * 省市查询初始化task
 *
 */
final class LoadAreaTask extends AsyncTask {

	
		final RegisterActivity activity;
		
		LoadAreaTask(RegisterActivity registerActivity) {
			this.activity = registerActivity;
		}

		
		protected Object doInBackground(Object... params) {
			return activity.regionPicker.loadLocationData();
		}

		
		protected void onPostExecute(Object result) {
			Boolean loadLocationResult = (Boolean)result;
			if(loadLocationResult.booleanValue())
			{
				RegisterActivity.showCurrentRegion(activity);
			}
			super.onPostExecute(loadLocationResult);
		}

		
		protected void onPreExecute() {
			super.onPreExecute();
			activity.registerErrorMessage = activity.getString(R.string.waitforlocation);
			activity.provinceCode = activity.prefs.getString("provicecode", activity.provinceCode);
			activity.cityCode = activity.prefs.getString("citycode", activity.cityCode);
			activity.regionPicker = new LocationPicker(activity, activity.handler,
					activity.provinceCode, activity.cityCode);
		}
	}
