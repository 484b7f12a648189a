/*
 * Bank payment screen built on PayActivityImpl. onCreate installs resultHandler and builds
 * BankPaymentTask from the WAPBANK_TYPE extra when it is non-empty. submitOrder shows a message
 * and then executes that task.
 */
package com.evlevio.bestpayclientlite;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.evlevio.bestpayclientlite.payment.BankPaymentTask;
import com.evlevio.bestpayclientlite.impl.PayActivityImpl;

public class WapBankActivity extends PayActivityImpl {

  Handler resultHandler = new AliPayResultHandler(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    titleView.setText(2131099674);
    this.handler = resultHandler;
    String type = this.getIntent().getStringExtra("WAPBANK_TYPE");
    if (type != null && !type.equals("")) {
      payParams = new BankPaymentTask(type);
    } else {
      payParams = new BankPaymentTask();
    }
    this.passwordLayout.setVisibility(View.GONE);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any result is passed straight back to the caller and this screen then closes.
    setResult(resultCode, data);
    this.finish();
  }

  @Override
  public final void initViews() {
    payInfo = appVar.getSessionInfo();
  }

  @Override
  public final void submitOrder() {
    showMessage(2131099670);
    payParams.execute();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
