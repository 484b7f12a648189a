package kankan.wheel.widget.a;

import android.content.Context;

/**
 * Stand-in for the wheel widget's array adapter (an outside widget library this project cannot
 * have; named as its callers use it): the items of a string array as plain text views.
 */
public class c extends b {
	private final String[] items;

	public c(Context context, String[] items) {
		super(context, 0);
		this.items = items;
	}

	@Override
	public int a() {
		return items.length;
	}

	@Override
	protected CharSequence a(int index) {
		return items[index];
	}

	/** Shows the items in larger, centred text. */
	public final void b() {
		textSize = 20;
		c();
	}
}
