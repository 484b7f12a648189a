package kankan.wheel.widget;

/**
 * Stand-in for the wheel widget's scroll listener (an outside widget library this project cannot
 * have; with the library's names, in the shapes its callers use): told when a drag over a
 * WheelView starts and ends.
 */
public interface OnWheelScrollListener {
	/**
	 * Neither callback gets an argument here, unlike the wheel library, which passes the WheelView
	 * to both.
	 */
	void onScrollingStarted();

	void onScrollingFinished();
}
