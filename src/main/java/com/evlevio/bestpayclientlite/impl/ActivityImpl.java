/*
 * Base activity for the payment screens: it owns the dialogs that subclasses show, a Handler that
 * background work and the network receiver post to, and the ApplicationVar taken from the
 * application context in onCreate. Message and wait dialogs share one dialog slot, so showing one
 * dismisses the other, while alerts and confirms keep their own fields. DismissOnClickListener,
 * ExitOnClickListener, FinishOnClickListener and WirelessSettingsListener each replace the -999
 * result set at creation with 2 before finishing. checkNetwork and startServiceTask check
 * connectivity and external storage first, and fall back to an alert when the check fails.
 */
package com.evlevio.bestpayclientlite.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.evlevio.bestpayclientlite.network.ReceiverHelper;
import com.evlevio.bestpayclientlite.service.ApkDownloader;
import com.evlevio.bestpayclientlite.ui.BaseDialog;
import com.evlevio.bestpayclientlite.ui.AlertDialogBuilder;
import com.evlevio.bestpayclientlite.ui.DialogBuilder;
import com.evlevio.bestpayclientlite.ui.DownloadNotifier;
import com.evlevio.bestpayclientlite.ui.NoticeDialog;
import com.evlevio.bestpayclientlite.ui.MessageDialogBuilder;
import com.evlevio.bestpayclientlite.util.ApplicationVar;
import com.evlevio.bestpayclientlite.util.StorageUtil;
import com.calnolor.activity.R;

public abstract class ActivityImpl extends Activity
{
    /**
     * Starts as an ActivityHandler, but subclasses may replace it, as PayActivityImpl does in
     * onCreate; getHandler returns whichever handler is current.
     */
    public Handler handler = new ActivityHandler(this);
    
    /**
     * Single slot shared by showMessageDialog and showWaitDialog; dismissCurrentDialog and
     * showAlert dismiss whatever it holds.
     */
    public Dialog dialog;
    
    /**
     * Null until onCreate casts the application context into it, so it cannot be used before
     * super.onCreate has run.
     */
    public ApplicationVar appVar;
    
    public BaseDialog alertDialog;
    public BaseDialog confirmDialog;
    
    /**
     * Bound to this activity, so its ctwap CONNECTED case posts to this activity's current
     * handler.
     */
    public BroadcastReceiver networkReceiver = new NetworkStateReceiver(this);
    
    /**
     * Must be assigned before startServiceTask runs, because that method shows it without a null
     * check.
     */
    public DownloadNotifier loadingDialog;
    
    public Boolean connectFlag = false;
    
    public Boolean pendingFlag = false;
    
    public final void showMessage(final int resID)
    {
        showMessageDialog(getString(resID));
    }
    
    /**
     * Expects ERRORMSG and ERRORCODE strings, the same keys ApiClient writes into its error JSON;
     * for example ERRORMSG "x" with ERRORCODE "090002" is displayed as x(090002).
     */
    public final void showError(final Bundle b)
    {
        showAlert(b.getString("ERRORMSG") + "(" + b.getString("ERRORCODE") + ")", null);
    }
    
    /**
     * Dismisses any earlier message or wait dialog first, so the shared slot only ever holds the
     * newest one.
     */
    public final void showMessageDialog(final String text)
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
        final MessageDialogBuilder builder = new MessageDialogBuilder(this);
        builder.setMessage(text);
        dialog = builder.create();
        dialog.show();
    }
    
    public final void showAlert(final String text, final DialogInterface.OnClickListener callback)
    {
        // Clears the message or wait dialog before the alert appears; an earlier alertDialog is
        // only replaced in the field.
        dismissCurrentDialog();
        // With no callback the button gets a DismissListener; otherwise the caller's listener
        // handles the click.
        if (callback == null)
        {
            final AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(2131099736).setMessage(text)
                    .setPositiveButton(2131099829, new DismissListener());
             alertDialog = builder.create();
            alertDialog.show();
        }
        else
        {
             final AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(2131099736).setMessage(text)
                    .setPositiveButton(2131099829, callback);
            alertDialog = builder.create();
            alertDialog.show();
        }
    }
    
    public final void showAlertMessage(final String text)
    {
        showAlert(text, null);
    }
    
    /**
     * Uses its own confirmDialog field, so a confirm can sit beside a message or wait dialog; only
     * the previous confirm is dismissed.
     */
    public final void showConfirm(final String message, final String title, final String positive, final String negative,
            final DialogInterface.OnClickListener positiveCallback, final DialogInterface.OnClickListener negativeCallback)
    {
        if (confirmDialog != null)
        {
            confirmDialog.dismiss();
        }
        
        final AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(title).setMessage(message).setNegativeButton(negative, negativeCallback).setPositiveButton(positive, positiveCallback);
        confirmDialog = builder.create();
        confirmDialog.show();
    }
    
    public final void showNotice(final String url)
    {
        new NoticeDialog(this, url).display();
    }
    
    /**
     * Uses the same slot as showMessageDialog but builds with DialogBuilder; callers close it with
     * dismissCurrentDialog.
     */
    public final void showWaitDialog(final String msg)
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
        final DialogBuilder builder = new DialogBuilder(this);
        builder.setMessage(msg);
        dialog = builder.create();
        dialog.show();
    }
    
    /**
     * Only id 1102 is built here, after clearing the current dialog so the prompt does not stack
     * on a wait dialog; every other id goes to the platform default.
     */
    @Override
    protected Dialog onCreateDialog(final int id)
    {
        Dialog alert = null;
        switch (id)
        {
        // no network: leave the app or open the wireless settings
        case 1102:
            dismissCurrentDialog();
            final AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setTitle(2131099853).setMessage(2131099718)
                    .setNegativeButton(2131099830, new ExitOnClickListener(this)).setPositiveButton(2131099855,
                    new WirelessSettingsListener(this));
            alert = builder.create();
            break;
        default:
            alert = super.onCreateDialog(id);
            break;
        }
        return alert;
    }
    
    public final void dismissCurrentDialog()
    {
        if (dialog != null)
        {
            dialog.dismiss();
        }
    }
    
    public final Handler getHandler()
    {
        return handler;
    }
    
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        appVar = (ApplicationVar) getApplicationContext();
        // The caller receives -999 unless a listener sets 2 before finishing.
        setResult(-999, new Intent());
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
    
    /**
     * WIFI (2) returns true, and so does any mobile link (1), with appVar.setEnabled(true) called
     * only when the preferred APN user starts with ctwap. A mobile link on an unmatched APN still
     * returns true. Types -1 and -2 show an alert whose button finishes the activity, and the
     * method returns false.
     */
    protected final Boolean checkNetwork()
    {
        Boolean flag = true;
        final int net = ReceiverHelper.getConnectionType(this);
        System.out.println(net + "====");
        if (net == 2)
        {
            return true;
        }
        else if (net == 1)
        {
            if (ReceiverHelper.getApnName(this).equals("ctnet"))
            {
                flag = true;
            }
            else if (ReceiverHelper.getApnName(this).equals("ctwap"))
            {
                appVar.setEnabled(true);
                flag = true;
            }
        }
        else
        {
            showAlert(getString(R.color.transparent_background), new FinishOnClickListener(this));
            flag = false;
        }
        return flag;
    }
    
    /**
     * The download thread receives the handler that is current at call time. When no external
     * storage is mounted, the alert's button finishes the activity with result 2.
     */
    public final void startServiceTask(final String url)
    {
        if (StorageUtil.isExternalStorageMounted())
        {
            new Thread(new ApkDownloader(this, handler, url)).start();
            loadingDialog.show();
            loadingDialog.updateNotification();
        }
        else
        {
            showAlert(getString(2131099680), new DismissOnClickListener(this));
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    }
}
