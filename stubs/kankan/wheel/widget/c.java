package kankan.wheel.widget;

/**
 * Stand-in for the wheel widget's scroll listener (an outside widget library this project cannot
 * have; named as its callers use it): told when a drag over a WheelView starts (a) and ends (b).
 */
public interface c {
	void a();

	void b();
}
