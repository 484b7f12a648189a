package kankan.wheel.widget;

/**
 * Stand-in for the wheel widget's change listener (an outside widget library this project cannot
 * have; named as its callers use it): told the new current item each time a WheelView's current
 * item changes.
 */
public interface b {
	void a(int newIndex);
}
