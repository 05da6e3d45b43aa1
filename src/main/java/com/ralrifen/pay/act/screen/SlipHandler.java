/*
 * Handler that calls buildSlip on its SalesSlipPage for every message it receives, on the Looper
 * given at construction.
 */
package com.ralrifen.pay.act.screen;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class SlipHandler extends Handler
{

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        owner.buildSlip();
    }

    SlipHandler(SalesSlipPage salessliippage, Looper looper)
    {
        super(looper);
        this.owner = salessliippage;
    }
    final SalesSlipPage owner;


}
