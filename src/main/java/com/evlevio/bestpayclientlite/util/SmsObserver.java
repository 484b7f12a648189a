/*
 * Watches the SMS inbox. On each change it looks only at the newest message from one sender
 * number, and if that message is under 15 minutes old and contains the marker text, the six
 * characters after the marker are posted to the handler as a Message. The same handler also
 * delivers the observer's own change notifications.
 */
package com.evlevio.bestpayclientlite.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

// 短信观察类
public final class SmsObserver extends ContentObserver {

    private Handler handler;
    private Activity activity;
    private String phoneNumber;

    /**
     * activity supplies the content resolver; phoneNumber is the sender address, which has to
     * match exactly.
     */
    public SmsObserver(Handler handler, Activity activity, String phoneNumber) {
        super(handler);
        this.handler = handler;
        this.activity = activity;
        System.out.println("shezhiduanxin");
        this.phoneNumber = phoneNumber;
    }

    public static void doNothing() {}

    @Override
    public void onChange(boolean selfChange) {
        LogUtil.verbose("onchange1", "sms_number.equals(10689858)");
        Cursor cursor = null;

        try {
            // Selects only rows whose address equals phoneNumber exactly, newest first; a sender
            // stored in another format, such as with a country prefix, does not match.
            cursor = activity.getContentResolver()
                    .query(
                            Uri.parse("content://sms/inbox"),
                            new String[] { "_id", "address", "body", "date",
                                    "read" }, "address=?",
                            new String[] { phoneNumber }, "date desc");

            if (cursor != null) {
                // count limits the check to the first row; later rows are walked but can never
                // match.
                int count = 0;
                while (cursor.moveToNext()) {
                    count++;
                    String smsNumber = cursor.getString(cursor
                            .getColumnIndex("address"));
                    String smsBody = cursor.getString(cursor.getColumnIndex("body"));
                    long smsDate = cursor.getLong(cursor.getColumnIndex("date"));
                    LogUtil.debug("lmn", "smsNumber == " + smsNumber);
                    // 只处理最新一条、15 分钟内来自该号码的短信
                    if (smsNumber.equals(phoneNumber)
                            && System.currentTimeMillis() - smsDate < DateUtils.MINUTE_IN_MILLIS * 15L
                            && count == 1) {
                        // markerIndex + 5 skips the five marker characters and the next six are
                        // the code, e.g. a marker at index 10 yields characters 15 to 20.
                        int markerIndex = smsBody.indexOf("验证码为：");
                        String validCode = smsBody.substring(markerIndex + 5,
                                markerIndex + 11);
                        // A missing marker gives -1, so the substring above starts at index 4 and
                        // is discarded here; if the body is too short, substring throws and the
                        // catch below handles it.
                        if (markerIndex >= 0 && AppUtil.isAlphanumeric(validCode)) {
                            Message msg = new Message();
                            msg.what = 19900527;
                            msg.obj = validCode;
                            handler.sendMessage(msg);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any query or parsing failure is printed, and the cursor is still closed in finally.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        super.onChange(selfChange);
    }
}
