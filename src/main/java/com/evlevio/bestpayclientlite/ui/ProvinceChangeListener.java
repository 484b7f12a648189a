/*
 * Refills the city wheel with the chosen province's cities whenever the province wheel changes
 * outside a drag. During a drag, WheelScrollListener does the same once scrolling ends.
 */
package com.evlevio.bestpayclientlite.ui;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

final class ProvinceChangeListener implements OnWheelChangedListener {

	final LocationPicker picker;

	ProvinceChangeListener(LocationPicker locationPicker) {
		this.picker = locationPicker;
	}

	@Override
	public final void onChanged(int i) {
		if (!picker.scrolling) {
			ArrayWheelAdapter cityAdapter = new ArrayWheelAdapter(picker.context, picker.cityNames[i]);
			cityAdapter.b();
			picker.cityWheel.setViewAdapter(cityAdapter);
			// Selection resets to the first city, because the old index may be past the end of the
			// new province's list.
			picker.cityWheel.setCurrentItem(0);
		}
	}
}
