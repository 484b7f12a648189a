/*
 * Opens the bank URL from the launching intent and then lets the user confirm the payment. Both
 * buttons send the same request 1016 with product number, order id and location; the button
 * clicked only sets useSecondChannel. Back shows a toast instead of leaving.
 */
package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.evlevio.bestpayclientlite.order.OrderInfo;
import com.evlevio.bestpayclientlite.impl.ActivityImpl;
import com.evlevio.bestpayclientlite.service.RequestDispatcher;
import com.evlevio.bestpayclientlite.service.ServiceRequest;
import com.evlevio.bestpayclientlite.ui.ToastHelper;
import com.calnolor.activity.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WapPayConfirmActivity extends ActivityImpl implements
    View.OnClickListener {

  private Button cancelButton;
  private Button confirmButton;
  private OrderInfo orderInfo;

  Boolean useSecondChannel = false;

  Handler resultHandler = new WapPayResultHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The launching intent must carry extras, since getExtras() is used without a null check.
    String type = this.getIntent().getExtras().getString("type");
    if ("alipay".equals(type)) {
      this.setContentView(R.layout.bdmap_popview_item);
    } else {
      this.setContentView(2130903066);
    }
    this.handler = resultHandler;
    orderInfo = (OrderInfo) this.getIntent().getExtras().get("order");
    String bankUrl = this.getIntent().getExtras().getString("BANKURL");
    // A missing or empty BANKURL shows an alert instead of opening a viewer.
    if (bankUrl != null && !"".equals(bankUrl)) {
      Uri uri = Uri.parse(bankUrl);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      startActivity(intent);
    } else {
      String msg = "网址错误";
      showAlert(msg, new WapPayConfirmDialogListener(this));
    }

    cancelButton = (Button) findViewById(R.string.sohusuishenkan);
    cancelButton.setOnClickListener(this);

    confirmButton = (Button) findViewById(R.string.neteasemicroblog);
    confirmButton.setOnClickListener(this);
  }

  @Override
  public void onClick(View view) {
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("PRODUCTNO", appVar.getProductNo()));
    params.add(new BasicNameValuePair("ORDERID", orderInfo.getOrderId()));
    params.add(new BasicNameValuePair("LOCATION", appVar.getLocation()));
    showMessageDialog(getString(R.color.viewfinder_mask));

    RequestDispatcher.enqueue(new ServiceRequest(1016,
        WapPayConfirmActivity.this, params));
    // The flag is set after the request has been queued, within the same call on the main thread.
    switch (view.getId()) {
    case R.string.sohusuishenkan:
      useSecondChannel = false;
      break;
    case R.string.neteasemicroblog:
      useSecondChannel = true;
      break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = false;
    // Back only shows a toast and never reaches super.onKeyDown.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      ToastHelper toastHelper = new ToastHelper(WapPayConfirmActivity.this,
          getString(2131099673));
      toastHelper.showShort();
    } else {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }

}
