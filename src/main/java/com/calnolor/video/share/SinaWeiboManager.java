/*
 * Shares text, or text with an image, to Sina Weibo through ShareSDK and reports outcomes to Lua.
 * Building the singleton attaches the listener and immediately starts authorization. The first
 * getInstance call therefore triggers an authorize whose outcome reaches Lua as the same
 * "SinaWeibo,event" strings that share results use.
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
 * 新浪微博分享管理器类
 */
public class SinaWeiboManager {

	private Context mContext;
	private static SinaWeiboManager instance = null;

	//分享类型
	private static final int SHARE_TEXT = 1;//文本
	private static final int SHARE_IMAGE = 2;//带图文本
	
	private Platform sinaWeibo = null;
	/**
	 * Created together with the instance, so it is ready before the constructor attaches it to the
	 * platform.
	 */
	private PlatformActionListener sinaWeiboListener = new PlatformActionListener() {
		@Override
		public void onCancel(Platform platform, int action) {
			Util.Trace("[shareSdk...sinaWeibo]...onCancel");
			Handler m_Handler = ShareObserver.getInstance().m_Handler;
			ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(m_Handler, ShareObserver.Imessage_id, "SinaWeibo,onCancel"));
		}
		@Override
		public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			Util.Trace("[shareSdk...sinaWeibo]...onComplete");
			Handler m_Handler = ShareObserver.getInstance().m_Handler;
			ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(m_Handler, ShareObserver.Imessage_id, "SinaWeibo,onComplete"));
		}
		
		@Override
		public void onError(Platform platform, int action, Throwable t) {
			// Unlike the other callbacks, this one also logs the action code.
			Util.Trace("[shareSdk...sinaWeibo]...onError...arg1=="+action);
			t.printStackTrace();
			Handler m_Handler = ShareObserver.getInstance().m_Handler;
			ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(m_Handler, ShareObserver.Imessage_id, "SinaWeibo,onError"));
		}
	};
	
    /**
     * The context from the first call is kept; later arguments are ignored.
     */
    public static SinaWeiboManager getInstance(Context cxt) {
        if (instance == null) {
        	instance = new SinaWeiboManager(cxt);
        }
        return instance;
    }
    
    private SinaWeiboManager(Context cxt){
    	this.mContext = cxt;
		ShareSDK.initSDK(mContext);
		sinaWeibo = ShareSDK.getPlatform(VenusActivity.appContext, "SinaWeibo");
		Util.Trace("[sharesdk]sinaWeibo"+sinaWeibo);
		sinaWeibo.setPlatformActionListener(sinaWeiboListener);
		 
		sinaWeibo.authorize();
    }
	
	
	/**新浪微博分享*/
	public void shareBySinaWeibo(int shareType,String text ,String imagePath){
		// shareType 1 sends text only. shareType 2 also needs imagePath to name an existing local
		// file; for example, [2, "hi", "/sdcard/a.png"] goes ahead only if that file exists.
		Platform.ShareParams sp = new Platform.ShareParams();
		switch(shareType){
			case SHARE_TEXT:
				sp.setShareType(Platform.SHARE_TEXT);
				sp.setText(text);
				break;
			case SHARE_IMAGE:
				sp.setShareType(Platform.SHARE_IMAGE);
				sp.setText(text);
				File file = new File(imagePath);
				if(file.exists()){
					sp.setImagePath(imagePath);
				}else{
					// A missing image shows a Toast and returns before share, so Lua receives no
					// callback for this call.
					Toast.makeText(mContext, "image isn't exists!", Toast.LENGTH_LONG).show();
					return;
				}
				break;
			default:
				Toast.makeText(mContext, "this sharetype is not support!", Toast.LENGTH_LONG).show();
				break;
		}
    	// The outcome arrives asynchronously through sinaWeiboListener.
    	sinaWeibo.share(sp);
	}
	
}
