/*
 * Sends text or image content through ShareSDK's system short message platform and reports the
 * outcome to Lua. The singleton fetches the platform once. The first share builds the listener via
 * init, which posts "shortMessage,event" strings to ShareObserver's handler. A missing image or an
 * unknown share type stops with a Toast and produces no Lua callback.
 */
package com.calnolor.video.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;

import com.calnolor.video.Util;
import com.calnolor.video.VenusActivity;

import java.io.File;
import java.util.HashMap;

/**
 *  短信分享管理器类
 */
public class ShortMessageManager {
	private Context mContext;
	private static ShortMessageManager instance = null;
	
	//分享类型
	private static final int  SHARE_TEXT = 1;
	private static final int  SHARE_IMAGE = 2;
	private static final int  SHARE_WEBPAGE = 4;
	
	//分享平台
	private Platform shortMessage = null;
	
	/**
	 * Built lazily by init on the first share; while it is null, no listener is attached to the
	 * platform.
	 */
	private PlatformActionListener shortMessageListener = null;
	
    /**
     * The context passed on the first call is kept for the life of the process; later arguments
     * are ignored.
     */
    public static ShortMessageManager getInstance(Context cxt) {
        if (instance == null) {
        	instance = new ShortMessageManager(cxt);
        }
        return instance;
    }
    
    private ShortMessageManager(Context cxt){
    	this.mContext = cxt;
		ShareSDK.initSDK(mContext);
		// The platform is looked up with VenusActivity.appContext, while the passed context is
		// used only for initSDK and Toasts.
		shortMessage = ShareSDK.getPlatform(VenusActivity.appContext, ShortMessage.NAME);
    }
    
	private void init(){
		shortMessageListener  =	 new PlatformActionListener(){
			@Override
			public void onCancel(Platform platform, int action) {
				Util.Trace("[shareSdk...shortMessage]...onCancel");
				Handler m_Handler = ShareObserver.getInstance().m_Handler;
				ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(m_Handler, ShareObserver.Imessage_id, "shortMessage,onCancel"));
			}
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				Util.Trace("[shareSdk...shortMessage]...onComplete");
				Handler m_Handler = ShareObserver.getInstance().m_Handler;
				ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(m_Handler, ShareObserver.Imessage_id, "shortMessage,onComplete"));
			}
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Util.Trace("[shareSdk...shortMessage]...onError");
				// The stack trace goes only to the log; Lua receives just the
				// "shortMessage,onError" string.
				t.printStackTrace();
				Handler m_Handler = ShareObserver.getInstance().m_Handler;
				ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(m_Handler, ShareObserver.Imessage_id, "shortMessage,onError"));
		    }
		};
		shortMessage.setPlatformActionListener(shortMessageListener);
	}
	
	/**消息分享*/
	public void shareByShortMessage(int shareType,String address,String title,String text,
			String imagePath){
		// init runs only once, on the first share, because it leaves shortMessageListener
		// non-null.
		if (shortMessageListener==null) {
			init();
		}
		    Platform.ShareParams sp = new Platform.ShareParams();
			switch(shareType){
				case SHARE_TEXT:
					sp.setShareType(Platform.SHARE_TEXT);
					sp.setAddress(address);
					sp.setText(text);
					break;
				case SHARE_IMAGE:
					sp.setAddress(address);
					sp.setTitle(title);
					sp.setText(text);
					// An image share needs an existing local file. A missing path shows a Toast
					// and returns without calling share, so Lua gets no callback.
					File file = new File(imagePath);
					if(file.exists()){
						sp.setImagePath(imagePath);
					}else{
						Toast.makeText(mContext, "image isn't exists!", Toast.LENGTH_LONG).show();
						return;
					}
					break;
				default:
					// Any shareType other than 1 or 2, including SHARE_WEBPAGE (4), is rejected
					// here without sharing.
					Toast.makeText(mContext, "this sharetype is not support!", Toast.LENGTH_LONG).show();
					return;
			}
			// The outcome comes asynchronously and reaches Lua through the listener, not through
			// this method.
			shortMessage.share(sp);
	}
}
