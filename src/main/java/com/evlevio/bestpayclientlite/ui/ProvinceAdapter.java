/*
 * Feeds province names to the province wheel. Both the item count and each item's text come from
 * the picker's provinceNames array, so loadLocationData must have filled that array before this
 * adapter is used.
 */
package com.evlevio.bestpayclientlite.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calnolor.activity.R;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

final class ProvinceAdapter extends AbstractWheelTextAdapter {

	final LocationPicker picker;

	protected ProvinceAdapter(LocationPicker locationPicker, Context context) {
		super(context, R.layout.bdmap_popview_item_restaurant1);
		picker = locationPicker;
		c();
	}

	@Override
	public final int getItemsCount() {
		return picker.provinceNames.length;
	}

	@Override
	public final View getItem(int index, View view, ViewGroup parent) {
		return super.getItem(index, view, parent);
	}

	@Override
	protected final CharSequence getItemText(int index) {
		return picker.provinceNames[index];
	}
}
