/*
 * Login callbacks for PaymentActivity: a successful login moves straight on to requesting the
 * balance, while a failed login or no saved login only closes the current dialog and starts
 * nothing more.
 */
package com.evlevio.bestpayclientlite;

import com.evlevio.bestpayclientlite.service.ActivityRouter;
import com.evlevio.bestpayclientlite.util.ServiceCallback;

final class PaymentServiceCallback implements ServiceCallback
{
  final PaymentActivity activity;

  PaymentServiceCallback(PaymentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onLoginSuccess()
  {
    ActivityRouter.requestBalance(activity);
  }

  @Override
  public final void onLoginFailed()
  {
    activity.dismissCurrentDialog();
  }

  @Override
  public final void onNoSavedLogin()
  {
    activity.dismissCurrentDialog();
  }
}
