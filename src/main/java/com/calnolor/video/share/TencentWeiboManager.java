/*
 * Shares text, or text with an image, to Tencent Weibo through ShareSDK and reports outcomes to
 * Lua. The singleton constructor attaches the listener built by init and then authorizes. Each
 * share reuses that listener, which posts "TencentWeibo,event" strings to ShareObserver's handler.
 * An image may be a web URL or a local file; a missing local file stops the share with a Toast and
 * no Lua callback.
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
 * 腾讯微博分享管理器类
 */
public class TencentWeiboManager {
    private Context mContext;
    private static TencentWeiboManager instance = null;

    //分享类型
    private static final int SHARE_TEXT = 1;
    private static final int SHARE_IMAGE = 2;

    //腾讯微博平台
    private Platform tencentWeibo = null;
    /**
     * Set once by init from the constructor, so it is non-null for every share call.
     */
    private PlatformActionListener tencentWeiboListener = null;

    /**
     * The context from the first call is kept for the life of the process; later arguments are
     * ignored.
     */
    public static TencentWeiboManager getInstance(Context cxt) {
        if (instance == null) {
            instance = new TencentWeiboManager(cxt);
        }
        return instance;
    }

    private TencentWeiboManager(Context cxt) {
        this.mContext = cxt;
        ShareSDK.initSDK(mContext);
        // Looked up with VenusActivity.appContext, while cxt serves initSDK and Toasts.
        tencentWeibo = ShareSDK.getPlatform(VenusActivity.appContext, "TencentWeibo");
        // The listener is attached first, so the authorization's outcome is reported to Lua.
        init();
        tencentWeibo.authorize();
    }

    /**
     * Called only from the constructor. Each callback logs and posts a fixed string, so Lua cannot
     * tell an authorization outcome from a share outcome.
     */
    private void init() {
        tencentWeiboListener = new PlatformActionListener(){
            @Override
            public void onCancel(Platform platform, int action) {
                Util.Trace("[shareSdk...TencentWeibo]...onCancel");
                Handler m_Handler = ShareObserver.getInstance().m_Handler;
                ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(m_Handler, ShareObserver.Imessage_id, "TencentWeibo,onCancel"));
            }
            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> res) {
                Util.Trace("[shareSdk...TencentWeibo]...onComplete");
                Handler m_Handler = ShareObserver.getInstance().m_Handler;
                ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(m_Handler, ShareObserver.Imessage_id, "TencentWeibo,onComplete"));
            }
            @Override
            public void onError(Platform platform, int action, Throwable t) {
                Util.Trace("[shareSdk...TencentWeibo]...onError");
                t.printStackTrace();
                Handler m_Handler = ShareObserver.getInstance().m_Handler;
                ShareObserver.getInstance().m_Handler.sendMessage(Message.obtain(m_Handler, ShareObserver.Imessage_id, "TencentWeibo,onError"));
            }
        };
        tencentWeibo.setPlatformActionListener(tencentWeiboListener);
    }

    /**腾讯微博分享*/
    public void shareBytencentWeibo(int shareType,String text ,String imagePath){
            // shareType 1 sends text only; shareType 2 sends text plus an image.
            Platform.ShareParams sp = new Platform.ShareParams();
            switch (shareType) {
                case SHARE_TEXT:
                    sp.setShareType(Platform.SHARE_TEXT);
                    sp.setText(text);
                    break;
                case SHARE_IMAGE:
                    sp.setShareType(Platform.SHARE_IMAGE);
                    sp.setText(text);
                    //支持网络Url和本地路径两种图片
                    if (imagePath.startsWith("http") || imagePath.startsWith("HTTP") || imagePath.startsWith("Http")) {
                        sp.setImageUrl(imagePath);
                    } else {
                        File file = new File(imagePath);
                        if (file.exists()) {
                            sp.setImagePath(imagePath);
                        } else {
                            // The share is abandoned here, and no Lua callback follows.
                            Toast.makeText(mContext, "image isn't exists!", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                    break;
                default:
                    Toast.makeText(mContext, "this sharetype is not support!", Toast.LENGTH_LONG).show();
                    break;
            }
        // The outcome reaches Lua later through tencentWeiboListener.
        tencentWeibo.share(sp);
    }
}
