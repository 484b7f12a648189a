package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * Stand-in for the wheel widget's array adapter (an outside widget library this project cannot
 * have; with the library's names, in the shapes its callers use): the items of a string array as
 * plain text views.
 */
public class ArrayWheelAdapter extends AbstractWheelTextAdapter {
	private final String[] items;

	public ArrayWheelAdapter(Context context, String[] items) {
		super(context, 0);
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// A bad index throws; the library returns null.
		return items[index];
	}

	/** Shows the items in larger, centred text. */
	public final void b() {
		textSize = 20;
		c();
	}
}
