package com.evlevio.bestpayclientlite.ui;

final class WheelScrollListener implements kankan.wheel.widget.c {

	final LocationPicker picker;

	WheelScrollListener(LocationPicker locationPicker) {
		picker = locationPicker;
	}

	@Override
	public final void a() {
		picker.scrolling = true;
	}

	@Override
	public final void b() {
		picker.scrolling = false;
		kankan.wheel.widget.a.c c1 = new kankan.wheel.widget.a.c(picker.context, picker.cityNames[picker.provinceWheel.d()]);
		c1.b();
		picker.cityWheel.a(c1);
		picker.cityWheel.a(0);
	}
}
