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
	int provinceIndex;
	int cityIndex;
	String provinceCode;
	WheelView provinceWheel;
	WheelView cityWheel;
	boolean scrolling;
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
		LocationDatabase locationdatabase = dbHelper;
		String s;
		String s1;
		File file1;
		String s2 = locationdatabase.context.getApplicationContext().getFilesDir().getAbsolutePath();
		s2 = s2.substring(0, s2.lastIndexOf("/"));
		s = (new StringBuilder(String.valueOf(s2))).append("/databases").toString();
		s1 = (new StringBuilder(String.valueOf(s))).append("/location1.db").toString();
		file1 = new File(s);
		if (!file1.exists()) {
			file1.mkdir();
		}
		File file2;
		file2 = new File(s1);
		// copy the bundled database into the databases folder when it is missing or empty
		if (!file2.exists() || file2.length() == 0L) {
			InputStream inputstream;
			try {
				inputstream = locationdatabase.context.getAssets().open("location1.db");
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
				inputstream = null;
			}
			try {
				FileOutputStream fileoutputstream = new FileOutputStream(s1);
				byte abyte0[] = new byte[8192];
				int i;
				while (true) {
					if ((i = inputstream.read(abyte0)) <= 0) {
						fileoutputstream.close();
						inputstream.close();
						break;
					}
					fileoutputstream.write(abyte0, 0, i);
				}
			} catch (IOException ioexception) {
				ioexception.printStackTrace();
				// a partial copy is removed, so the next call copies the database again
				file2.delete();
			}
		}
		int j;
		int k;
		ArrayList provinces = new ArrayList();
		provinces = dbHelper.getProvinces();
		provinceNames = new String[provinces.size()];
		cityNames = new String[provinces.size()][];
		provinceCodes = new String[provinces.size()];
		cityCodes = new String[provinces.size()][];
		for (j = 0; j < provinces.size(); j++) {
			ProvinceItem provinceitem = (ProvinceItem) provinces.get(j);
			s = provinceitem.name;
			if (s.length() > 6) {
				s = s.substring(0, 6);
			}
			provinceNames[j] = s;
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
		ArrayList arraylist1 = new ArrayList();
		int l;
		int i1;
		arraylist1 = dbHelper.getCities(provinceCode);
		for (l = 0; l < provinces.size(); l++) {
			if (((ProvinceItem) provinces.get(l)).code.equals(provinceCode)) {
				provinceIndex = l;
				break;
			}
		}
		for (i1 = 0; i1 < arraylist1.size(); i1++) {
			if (((CityItem) arraylist1.get(i1)).code.equals(cityCode)) {
				cityIndex = i1;
				break;
			}
		}
		return true;
	}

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
		cityWheel.setCurrentItem(cityIndex);
		alertdialogbuilder.setTitle("\u8BF7\u9009\u62E9\u6240\u5728\u5730").setContentView(view).setCancelable(Boolean.valueOf(true));
		dialog = alertdialogbuilder.create();
		((Button) view.findViewById(R.string.apk_id)).setOnClickListener(new ConfirmClickListener(this));
		return dialog != null;
	}

	public final void showDialog() {
		provinceWheel.setCurrentItem(provinceIndex);
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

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
