/*
 * Lets the user choose a province and a city from two linked wheels backed by a bundled location
 * database. loadLocationData must run before createDialog. It copies the database out of the app
 * assets when needed, builds parallel name and code arrays, and finds the starting wheel positions
 * from the codes given to the constructor. createDialog attaches an adapter and listeners from
 * this package that read and write this object's package-private fields. The confirm button's
 * listener writes the final choice back into these fields, into preferences and to the handler.
 */
package com.evlevio.bestpayclientlite.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evlevio.bestpayclientlite.location.CityItem;
import com.evlevio.bestpayclientlite.location.LocationDatabase;
import com.evlevio.bestpayclientlite.location.ProvinceItem;
import com.evlevio.bestpayclientlite.util.AppUtil;
import com.calnolor.activity.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import kankan.wheel.widget.WheelView;

public final class LocationPicker {
	Context context;
	public BaseDialog dialog;
	Handler handler;
	private final String provinceKey;	
	private final String cityKey;
	private LocationDatabase dbHelper;
	String cityCode;
	/**
	 * provinceIndex and cityIndex keep their default 0 when loadLocationData finds no matching
	 * code, so the wheels then start at the first entry.
	 */
	int provinceIndex;
	int cityIndex;
	String provinceCode;
	WheelView provinceWheel;
	WheelView cityWheel;
	/**
	 * Set by WheelScrollListener while the province wheel is being dragged, so that
	 * ProvinceChangeListener skips rebuilding the city wheel at each intermediate position.
	 */
	boolean scrolling;
	/**
	 * Parallel arrays: provinceNames[i] and provinceCodes[i] describe one province, and
	 * cityNames[i][k] with cityCodes[i][k] describe its k-th city.
	 */
	String[] provinceNames;
	String[][] cityNames;
	String[] provinceCodes;
	String[][] cityCodes;
	SharedPreferences prefs;
	String provinceName;
	String cityName;

	public LocationPicker(Context context, Handler handler, String provinceCode, String cityCode) {
		provinceKey = "provicecode";
		cityKey = "citycode";
		scrolling = false;
		this.context = context;
		this.handler = handler;
		this.provinceCode = provinceCode;
		this.cityCode = cityCode;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public final boolean loadLocationData() {
		dbHelper = new LocationDatabase(context);
		dbHelper.deleteDatabaseFile("location.db");
		dbHelper.deleteDatabaseFile("location1.db");
		String databasesDir;
		String databasePath;
		File databasesFolder;
		String appDir = dbHelper.context.getApplicationContext().getFilesDir().getAbsolutePath();
		// The databases folder is a sibling of the files folder: for example /data/data/pkg/files
		// is cut to /data/data/pkg, which gives /data/data/pkg/databases.
		appDir = appDir.substring(0, appDir.lastIndexOf("/"));
		databasesDir = appDir + "/databases";
		databasePath = databasesDir + "/location1.db";
		databasesFolder = new File(databasesDir);
		if (!databasesFolder.exists()) {
			databasesFolder.mkdir();
		}
		File databaseFile;
		databaseFile = new File(databasePath);
		// copy the bundled database into the databases folder when it is missing or empty
		if (!databaseFile.exists() || databaseFile.length() == 0L) {
			InputStream inputstream;
			try {
				inputstream = dbHelper.context.getAssets().open("location1.db");
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
				inputstream = null;
			}
			try {
				FileOutputStream fileoutputstream = new FileOutputStream(databasePath);
				byte buffer[] = new byte[8192];
				int i;
				while (true) {
					// read returns -1 at end of stream, which ends the loop. Each chunk is written
					// only up to the count actually read, never the whole 8192-byte buffer.
					if ((i = inputstream.read(buffer)) <= 0) {
						fileoutputstream.close();
						inputstream.close();
						break;
					}
					fileoutputstream.write(buffer, 0, i);
				}
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
				// a partial copy is removed, so the next call copies the database again
				databaseFile.delete();
			}
		}
		int j;
		int k;
		ArrayList provinces = dbHelper.getProvinces();
		provinceNames = new String[provinces.size()];
		cityNames = new String[provinces.size()][];
		provinceCodes = new String[provinces.size()];
		cityCodes = new String[provinces.size()][];
		for (j = 0; j < provinces.size(); j++) {
			ProvinceItem provinceitem = (ProvinceItem) provinces.get(j);
			String name = provinceitem.name;
			// Province names longer than six characters keep only their first six; for example a
			// nine-character name keeps characters 0 to 5.
			if (name.length() > 6) {
				name = name.substring(0, 6);
			}
			provinceNames[j] = name;
			provinceCodes[j] = provinceitem.code;
			ArrayList cities;
			cities = dbHelper.getCities(provinceitem.code);
			cityNames[j] = new String[cities.size()];
			cityCodes[j] = new String[cities.size()];
			for (k = 0; k < cities.size(); k++) {
				cityNames[j][k] = ((CityItem) cities.get(k)).name;
				cityCodes[j][k] = ((CityItem) cities.get(k)).code;
			}
		}
		int p;
		int c;
		// Cities are looked up by the constructor's province code, so cityIndex is a position
		// within that province's list and matches cityNames[provinceIndex].
		ArrayList currentCities = dbHelper.getCities(provinceCode);
		for (p = 0; p < provinces.size(); p++) {
			if (((ProvinceItem) provinces.get(p)).code.equals(provinceCode)) {
				provinceIndex = p;
				break;
			}
		}
		for (c = 0; c < currentCities.size(); c++) {
			if (((CityItem) currentCities.get(c)).code.equals(cityCode)) {
				cityIndex = c;
				break;
			}
		}
		return true;
	}

	/**
	 * Maps codes back to display names using the arrays built by loadLocationData, with empty
	 * strings for anything not found. It returns the province name with an empty city when
	 * AppUtil.isAllowedNumber accepts the province code; otherwise it also returns the city name,
	 * if that city code belongs to the province.
	 */
	public final String[] findLocationNames(String provinceCode, String cityCode) {
		String result[] = new String[] { "", "" };
		for (int i = 0; i < provinceCodes.length; i++) {
			if (provinceCodes[i].equals(provinceCode)) {
				result[0] = provinceNames[i];
				if (AppUtil.isAllowedNumber(provinceCode)) {
					result[1] = "";
					break;
				}
				for (int j = 0; j < cityCodes[i].length; j++) {
					if (cityCodes[i][j].equals(cityCode)) {
						result[1] = cityNames[i][j];
						break;
					}
				}

				break;
			}
		}

		return result;
	}

	public final boolean createDialog() {
		View view = LayoutInflater.from(context).inflate(R.layout.bdmap_popview_location, null);
		provinceWheel = (WheelView) view.findViewById(R.string.share_to_mingdao);
		cityWheel = (WheelView) view.findViewById(R.string.app_name);
		provinceWheel.setViewAdapter(new ProvinceAdapter(this, context));
		provinceWheel.addChangingListener(new ProvinceChangeListener(this));
		provinceWheel.addScrollingListener(new WheelScrollListener(this));
		AlertDialogBuilder alertdialogbuilder = new AlertDialogBuilder(context);
		provinceWheel.setCurrentItem(provinceIndex);
		// createDialog gives the city wheel no adapter of its own; its list comes only from
		// ProvinceChangeListener or WheelScrollListener.
		cityWheel.setCurrentItem(cityIndex);
		alertdialogbuilder.setTitle("\u8BF7\u9009\u62E9\u6240\u5728\u5730").setContentView(view).setCancelable(true);
		dialog = alertdialogbuilder.create();
		((Button) view.findViewById(R.string.apk_id)).setOnClickListener(new ConfirmClickListener(this));
		// Reports whether the builder produced a dialog; showDialog does nothing while dialog is
		// null.
		return dialog != null;
	}

	public final void showDialog() {
		// Resetting to provinceIndex before each show means reopening starts at the last province
		// confirmed through ConfirmClickListener.
		provinceWheel.setCurrentItem(provinceIndex);
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Names stay null until ConfirmClickListener sets them on confirm, while the codes start as
	 * the constructor arguments.
	 */
	public final String getProvinceName() {
		return provinceName;
	}

	public final String getCityName() {
		return cityName;
	}
	
	public final String getProvinceCode() {
		return provinceCode;
	}
	
	public final String getCityCode() {
		return cityCode;
	}
}
