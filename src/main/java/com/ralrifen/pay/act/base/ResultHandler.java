/*
 * Handles countdown messages on the activity's looper. Only what 0 is acted on, and it carries the
 * String posted by PayResultCallback; with no current panel yet, the tick is dropped.
 */
package com.ralrifen.pay.act.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;

 class ResultHandler extends Handler
{
  final BaseActViewActivity activity;

  ResultHandler(BaseActViewActivity activity, Looper looper)
  {
    super(looper);
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    switch (msg.what)
    {
    case 0:
      // message 0 carries the remaining seconds shown in the panel footer
      if (this.activity.currentPanel != null)
        this.activity.currentPanel
            .setFooterText(Html.fromHtml("请于 " + "<<font color=\"red\">" + (String) msg.obj + "s </font>内完成支付"));
      break;
    default:
      break;
    }
  }
}
