/*
 * Shares text, images or web pages to WeChat friends or moments through ShareSDK and reports each
 * outcome to Lua. The first getInstance builds the single instance, which sets up ShareSDK and
 * fetches both platforms with one shared listener. shareByWeixin and shareByWeixinFriends pick the
 * platform, and share builds the parameters from the type. The platform's callback then goes
 * through report to ShareObserver's handler.
 */
package com.calnolor.video.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;

import java.io.File;
import java.util.HashMap;

/**
 * 微信分享管理器类: WeChat (to a friend) and WeChat moments; results reach Lua as
 * "Wechat,onX" or "WechatMoments,onX".
 */
public class WeixinManager {
	private Context mContext;
	/**
	 * Made once by getInstance; later calls return it whatever context they pass.
	 */
	private static WeixinManager instance = null;

	//分享类型
	private static final int SHARE_TEXT = 1;
	private static final int SHARE_IMAGE = 2;
	/**
	 * These are the shareType codes the caller passes; any other value reaches share's default
	 * branch.
	 */
	private static final int SHARE_WEBPAGE = 4;

	//微信好友、朋友圈平台
	private Platform wechat = null;
	private Platform wechatMoments = null;
	/**
	 * One listener serves both platforms; report tells them apart by platform name.
	 */
	private PlatformActionListener weixinListener = new PlatformActionListener() {
		@Override
		public void onCancel(Platform platform, int action) {
			report(platform, "onCancel");
		}
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			report(platform, "onComplete");
		}
		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// Only the word onError reaches Lua; the cause is printed here.
			t.printStackTrace();
			report(platform, "onError");
		}
	};

	public static WeixinManager getInstance(Context cxt) {
		if (instance == null) {
			instance = new WeixinManager(cxt);
		}
		return instance;
	}

	private WeixinManager(Context cxt) {
		this.mContext = cxt;
		ShareSDK.initSDK(mContext);
		// Looked up with VenusActivity.appContext rather than cxt, so VenusActivity.onCreate must
		// have run before the first getInstance.
		wechat = ShareSDK.getPlatform(VenusActivity.appContext, "Wechat");
		wechatMoments = ShareSDK.getPlatform(VenusActivity.appContext, "WechatMoments");
		wechat.setPlatformActionListener(weixinListener);
		wechatMoments.setPlatformActionListener(weixinListener);
	}

	private void report(Platform platform, String outcome) {
		Util.Trace("[shareSdk..." + platform.getName() + "]..." + outcome);
		Handler m_Handler = ShareObserver.m_Handler;
		// The message obj is the platform name and the outcome, e.g. "WechatMoments,onCancel";
		// ShareObserver.m_Handler must already exist.
		m_Handler.sendMessage(Message.obtain(m_Handler, ShareObserver.Imessage_id, platform.getName() + "," + outcome));
	}

	/**微信好友分享*/
	public void shareByWeixin(int shareType, String title, String desc, String imagePath, String url) {
		share(wechat, shareType, title, desc, imagePath, url);
	}

	/**微信朋友圈分享*/
	public void shareByWeixinFriends(int shareType, String title, String desc, String imagePath, String url) {
		share(wechatMoments, shareType, title, desc, imagePath, url);
	}

	private void share(Platform platform, int shareType, String title, String desc, String imagePath, String url) {
		Platform.ShareParams sp = new Platform.ShareParams();
		switch (shareType) {
			case SHARE_TEXT:
				sp.setShareType(Platform.SHARE_TEXT);
				sp.setTitle(title);
				sp.setText(desc);
				break;
			case SHARE_IMAGE:
				sp.setShareType(Platform.SHARE_IMAGE);
				sp.setTitle(title);
				sp.setText(desc);
				//支持网络Url和本地路径两种图片
				if (imagePath.startsWith("http") || imagePath.startsWith("HTTP") || imagePath.startsWith("Http")) {
					sp.setImageUrl(imagePath);
				} else if (new File(imagePath).exists()) {
					sp.setImagePath(imagePath);
				} else {
					// A missing local image stops here with a toast, so nothing is shared and no
					// callback reaches Lua.
					Toast.makeText(mContext, "image isn't exists!", Toast.LENGTH_LONG).show();
					return;
				}
				break;
			case SHARE_WEBPAGE:
				sp.setShareType(Platform.SHARE_WEBPAGE);
				sp.setTitle(title);
				sp.setText(desc);
				sp.setUrl(url);
				break;
			default:
				Toast.makeText(mContext, "this sharetype is not support!", Toast.LENGTH_LONG).show();
				break;
		}
		platform.share(sp);
	}
}
