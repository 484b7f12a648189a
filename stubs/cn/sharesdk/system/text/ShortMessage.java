package cn.sharesdk.system.text;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.sharesdk.framework.Platform;

/**
 * Stand-in for ShareSDK's system SMS platform (a vendor SDK this project cannot have): a share
 * opens the system SMS composer for the address and text it carries.
 */
public class ShortMessage extends Platform {

	public static final String NAME = "ShortMessage";

	public ShortMessage(Context context) {
		super(context, NAME);
	}

	@Override
	protected void deliver(ShareParams sp) {
		Object address = sp.get("address");
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (address == null ? "" : address)));
		intent.putExtra("sms_body", (String) sp.get("text"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
