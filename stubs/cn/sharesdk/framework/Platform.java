package cn.sharesdk.framework;

import android.content.Context;

import java.io.File;
import java.util.HashMap;

/**
 * Stand-in for a ShareSDK platform (a vendor SDK this project cannot have). A network platform
 * cannot reach its service here, so it answers the listener from what it was given: authorizing
 * completes; a share with no parameters, or with an image path that is not there, is an error;
 * any other share completes with the parameters it carried.
 */
public class Platform {

	public static final int SHARE_TEXT = 1;
	public static final int SHARE_IMAGE = 2;
	public static final int SHARE_WEBPAGE = 4;

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	protected final Context context;
	private final String name;
	private PlatformActionListener listener;

	protected Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		if (listener != null) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		}
	}

	/**
	 * This share calls the listener before it returns, on the caller's thread. ShareSDK shares in
	 * the background and reports later.
	 */
	public void share(ShareParams sp) {
		String imagePath = (String) sp.values.get("imagePath");
		Throwable error = null;
		if (sp.values.isEmpty()) {
			error = new IllegalArgumentException(name + ": nothing to share");
		} else if (imagePath != null && !new File(imagePath).exists()) {
			error = new IllegalArgumentException(name + ": no image at " + imagePath);
		} else {
			try {
				deliver(sp);
			} catch (RuntimeException e) {
				error = e;
			}
		}
		if (listener == null) {
			return;
		}
		if (error != null) {
			listener.onError(this, ACTION_SHARE, error);
		} else {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>(sp.values));
		}
	}

	/** Hands the share on; a network platform has no service to reach here. */
	protected void deliver(ShareParams sp) {
	}

	/** What one share carries. */
	public static class ShareParams {

		final HashMap<String, Object> values = new HashMap<String, Object>();

		public Object get(String key) {
			return values.get(key);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}

		public void setAddress(String address) {
			values.put("address", address);
		}

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}
	}
}
