/*
 * Tracks drags of the province wheel in the picker's scrolling flag. When a drag ends, it rebuilds
 * the city wheel for the province now showing and selects that province's first city.
 */
package com.evlevio.bestpayclientlite.ui;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

final class WheelScrollListener implements OnWheelScrollListener {

	final LocationPicker picker;

	WheelScrollListener(LocationPicker locationPicker) {
		picker = locationPicker;
	}

	@Override
	public final void onScrollingStarted() {
		// While this flag is true, ProvinceChangeListener ignores position changes, so the city
		// list is built once per drag instead of at every province passed.
		picker.scrolling = true;
	}

	@Override
	public final void onScrollingFinished() {
		picker.scrolling = false;
		ArrayWheelAdapter cityAdapter = new ArrayWheelAdapter(picker.context, picker.cityNames[picker.provinceWheel.getCurrentItem()]);
		cityAdapter.b();
		picker.cityWheel.setViewAdapter(cityAdapter);
		picker.cityWheel.setCurrentItem(0);
	}
}
