package com.ralrifen.pay.act.base;

import android.app.Activity;
import android.view.View;

import com.ralrifen.pay.RalriFen;

/**
 * Handles the close button. The header's context must be an Activity for the cast below.
 */
class CloseClickListener implements View.OnClickListener
{
  final PayPanelView.HeaderBar header;

  CloseClickListener(PayPanelView.HeaderBar header)
  {
    this.header = header;
  }

  public void onClick(View v)
  {
    // closes the hosting activity with the cancel code (and an Intent: the caller reads the code only when there is one)
    ((Activity)this.header.outer.context).setResult(RalriFen.RALRIFEN_RESULT_CANCEL_CODE, new android.content.Intent());
    ((Activity)this.header.outer.context).finish();
  }
}
