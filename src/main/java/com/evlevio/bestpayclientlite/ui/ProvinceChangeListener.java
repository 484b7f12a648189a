package com.evlevio.bestpayclientlite.ui;

final class ProvinceChangeListener implements kankan.wheel.widget.b {

	final LocationPicker picker;

	ProvinceChangeListener(LocationPicker locationPicker) {
		this.picker = locationPicker;
	}

	@Override
	public final void a(int i) {
		if (!picker.scrolling) {
			kankan.wheel.widget.a.c c1 = new kankan.wheel.widget.a.c(picker.context, picker.cityNames[i]);
			c1.b();
			picker.cityWheel.a(c1);
			picker.cityWheel.a(0);
		}
	}
}
