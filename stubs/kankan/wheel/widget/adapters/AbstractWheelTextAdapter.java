package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the wheel widget's text adapter base (an outside widget library this project cannot
 * have; with the library's names, in the shapes its callers use): gives a WheelView its item count
 * and one text view per item, made from the item layout (a TextView) or, with layout 0, a plain
 * TextView.
 */
public abstract class AbstractWheelTextAdapter {
	protected final Context context;
	private final int itemResource;
	protected int gravity = Gravity.START;
	protected float textSize = 16;

	protected AbstractWheelTextAdapter(Context context, int itemResource) {
		this.context = context;
		this.itemResource = itemResource;
	}

	/** The number of items. */
	public abstract int getItemsCount();

	/** The text of item index. */
	protected abstract CharSequence getItemText(int index);

	/** The view showing item index; convertView is reused when it is a TextView. */
	public View getItem(int index, View convertView, ViewGroup parent) {
		// An out-of-range index fails here, where the library's adapter returns null.
		TextView view = convertView instanceof TextView ? (TextView) convertView
				: itemResource == 0 ? new TextView(context)
						: (TextView) LayoutInflater.from(context).inflate(itemResource, parent, false);
		view.setText(getItemText(index));
		view.setGravity(gravity);
		view.setTextSize(textSize);
		return view;
	}

	/** Centres the item texts. */
	public final void c() {
		gravity = Gravity.CENTER;
	}
}
