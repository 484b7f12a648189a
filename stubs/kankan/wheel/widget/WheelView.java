package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the wheel widget's view (an outside widget library this project cannot have; named
 * as its callers use it): shows the adapter's items one under another with the current one marked.
 * A tap on an item makes it current; a drag moves the current item one step per item height,
 * telling the scroll listeners when the drag starts and ends. Every change of the current item is
 * told to the change listeners.
 */
public class WheelView extends LinearLayout {
	private AbstractWheelTextAdapter adapter;
	private int current;
	private final List<OnWheelChangedListener> changeListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollListeners = new ArrayList<OnWheelScrollListener>();
	private float lastY;
	private boolean dragging;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Shows the items of this adapter. */
	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		showItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changeListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollListeners.add(listener);
	}

	/** Makes item index current; an index the adapter does not hold is ignored. */
	public void setCurrentItem(int index) {
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == current) {
			return;
		}
		current = index;
		showItems();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changeListeners)) {
			listener.onChanged(index);
		}
	}

	/** The current item. */
	public int getCurrentItem() {
		return current;
	}

	private void showItems() {
		removeAllViews();
		for (int i = 0; adapter != null && i < adapter.getItemsCount(); i++) {
			View item = adapter.getItem(i, null, this);
			item.setBackgroundColor(i == current ? 0xFFBBDEFB : 0x00000000);
			final int index = i;
			item.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					setCurrentItem(index);
				}
			});
			addView(item);
		}
	}

	private int itemHeight() {
		return getChildCount() == 0 ? 0 : getChildAt(0).getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		}
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && itemHeight() > 0
				&& Math.abs(event.getY() - lastY) >= itemHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int step = itemHeight();
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE && step > 0 && Math.abs(event.getY() - lastY) >= step) {
			if (!dragging) {
				dragging = true;
				for (OnWheelScrollListener listener : scrollListeners) {
					listener.onScrollingStarted();
				}
			}
			int steps = (int) ((lastY - event.getY()) / step);
			lastY -= steps * step;
			// The current item jumps whole items with no scroll animation, unlike the library's
			// wheel, which scrolls smoothly and can be cyclic.
			setCurrentItem(Math.max(0, Math.min(adapter.getItemsCount() - 1, current + steps)));
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && dragging) {
			dragging = false;
			for (OnWheelScrollListener listener : scrollListeners) {
				listener.onScrollingFinished();
			}
		}
		return true;
	}
}
