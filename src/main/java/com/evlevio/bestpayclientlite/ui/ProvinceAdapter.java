package com.evlevio.bestpayclientlite.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calnolor.activity.R;

final class ProvinceAdapter extends kankan.wheel.widget.a.b {

	final LocationPicker picker;

	protected ProvinceAdapter(LocationPicker locationPicker, Context context) {
		super(context, R.layout.bdmap_popview_item_restaurant1);
		picker = locationPicker;
		c();
	}

	@Override
	public final int a() {
		return picker.provinceNames.length;
	}

	@Override
	public final View a(int index, View view, ViewGroup viewgroup) {
		View view1 = super.a(index, view, viewgroup);
		return view1;
	}

	@Override
	protected final CharSequence a(int index) {
		return picker.provinceNames[index];
	}
}
