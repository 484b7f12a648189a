/*
 * Downloads a file from a URL on the calling thread and reports every outcome to a Handler as
 * Message codes. run() connects directly, or through the system default HTTP proxy when the active
 * network is an available mobile one and a default proxy host exists. It then checks that external
 * storage is mounted and has room for the reported length, and streams the body to a fixed file
 * under the storage root. Progress goes out as code 901001 on each read, the saved path as 901002,
 * and any exception becomes 901003.
 */
package com.evlevio.bestpayclientlite.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;

import com.evlevio.bestpayclientlite.util.LogUtil;
import com.evlevio.bestpayclientlite.util.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public final class ApkDownloader implements Runnable {
	private String url;
	private Context context;
	private Handler handler;
	
	/**
	 * Whole kilobytes by integer division, e.g. 5000 bytes gives 4; an unknown length of -1 gives
	 * 0, which always passes the free-space check below.
	 */
	private int contentLengthKb = 0;
	/**
	 * Running byte total shown in the progress text; the field is never reset, so a second run on
	 * the same instance counts on from the previous total.
	 */
	private int downloadedBytes = 0;
	private String filePath = "";
	private String fileExtension = "apk";
	private String fileName = "bestpay";
	public ApkDownloader(Context context, Handler handler, String url) {
		this.handler = handler;
		this.url = url;
		this.context = context;
	}

	public final void run() {
		try {
			// Stays negative unless a storage check fails; 708 is sent when storage is not mounted
			// and 709 when space is short, and either one skips the download.
			int resultCode = -1;
			URL url = new URL(this.url);

			URLConnection connection = null;
			Proxy proxy = null;
			ConnectivityManager connMgr = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mAvailNetworkInfo = connMgr.getActiveNetworkInfo();
			if (mAvailNetworkInfo != null && mAvailNetworkInfo.isAvailable())  {
			    // only mobile networks go through the carrier proxy
			    if (ConnectivityManager.TYPE_MOBILE == mAvailNetworkInfo.getType())  {
			        if (null != android.net.Proxy.getDefaultHost()) {
			            proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
			            		android.net.Proxy.getDefaultHost(),
			            		android.net.Proxy.getDefaultPort()));
			            LogUtil.debug("lmn-proxy", android.net.Proxy.getDefaultHost() + ":" + android.net.Proxy.getDefaultPort());
			        }
			    }	        
			}
			
			if (proxy == null) {
                connection = (HttpURLConnection)url.openConnection();
            } else {
                connection = (HttpURLConnection)url.openConnection(proxy);
            }
			connection.connect();
			InputStream stream = connection.getInputStream();
			contentLengthKb = connection.getContentLength();
			contentLengthKb /= 1024;
			resultCode = -1;
			if (!StorageUtil.isExternalStorageMounted()) {
				resultCode = 708;
				handler.sendEmptyMessage(708);
			} else {
				File rootDir = Environment
						.getExternalStorageDirectory();
				StatFs statfs = new StatFs(rootDir.getPath());
				long blockSize = statfs.getBlockSize();
				long availableCount = statfs.getAvailableBlocks();
				// Blocks times block size, computed in long, e.g. 1000 free blocks of 4096 bytes
				// give 4000 KB.
				long availableKb = availableCount * blockSize / 1024;
				if (contentLengthKb > availableKb) {
					resultCode = 709;
					handler.sendEmptyMessage(709);
				}
			}
			if (resultCode < 0) {

				if (stream == null) {
					throw new RuntimeException("stream is null");
				}
				File dir = new File(Environment.getExternalStorageDirectory() + "/bestpay");
				if (!dir.exists())
					dir.mkdir();
				
				File currentTempFile = new File(Environment
					.getExternalStorageDirectory() + "/bestpay/" + this.fileName + "." + this.fileExtension);
				filePath = currentTempFile.getAbsolutePath();
				
				LogUtil.debug("bestpay", "XYZ_login_currentTempFilePath:" + contentLengthKb + "|" + filePath);
				
				// Opening this stream truncates any earlier file at the same path, so each run
				// overwrites the previous download.
				FileOutputStream out = new FileOutputStream(currentTempFile);
				byte buf[] = new byte[4096];
				do {
					int numread;

					// The progress text below uses the total from before this read, and the final
					// read that returns -1 also posts a message before the loop breaks.
					numread = stream.read(buf);
					String msg = "文件大小:" + contentLengthKb + "k,已下载:"
							+ downloadedBytes/1024 + "k";
					Message message = new Message();
					message.obj = msg;
					message.what = 901001;
					handler.sendMessage(message);

					downloadedBytes += numread;

					if (numread <= 0)
						break;
					out.write(buf, 0, numread);
				} while (true);
				out.close();
				Message message = new Message();
				message.obj = filePath;
				message.what = 901002;
				handler.sendMessage(message);
			}
			stream.close();

		} catch (Exception ex) {
			// Any exception ends here, including a bad URL, a network error or the null-stream
			// check, and posts 901003 with no payload.
			Message message = new Message();
			message.what = 901003;
			handler.sendMessage(message);
			LogUtil.errorWithException("DOWNLOADAPK", "error: " + ex.getMessage(), ex);
		}
	}
}
