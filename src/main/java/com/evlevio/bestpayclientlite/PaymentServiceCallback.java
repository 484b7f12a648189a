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
  public final void onRetry()
  {
    ActivityRouter.requestBalance(activity);
  }

  @Override
  public final void onCancel()
  {
    activity.dismissProgress();
  }

  @Override
  public final void onClose()
  {
    activity.dismissProgress();
  }
}
