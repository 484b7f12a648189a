package kankan.wheel.widget;

/**
 * Stand-in for the wheel widget's change listener (an outside widget library this project cannot
 * have; with the library's names, in the shapes its callers use): told the new current item each
 * time a WheelView's current item changes.
 */
public interface OnWheelChangedListener {
	/**
	 * Only the new index is passed here, unlike the wheel library, which also passes the WheelView
	 * and the old value.
	 */
	void onChanged(int newIndex);
}
