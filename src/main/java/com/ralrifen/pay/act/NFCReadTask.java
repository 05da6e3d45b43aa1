/*
 * Receives the result of an NFC card read started from onNewIntent. When a card passes its value
 * check, its info is saved on the order and the PIN entry page is shown with that order.
 */
package com.ralrifen.pay.act;

import com.ralrifen.pay.act.screen.PinEntryPage;
import com.ralrifen.pay.log.AppLogger;
import com.nfcgo.ext.Card;
import com.nfcgo.ext.NFCPay;

class NFCReadTask extends NFCPay.NFCTask {
    final NFCPayActivity activity;

    NFCReadTask(NFCPayActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPostExecute(Card card) {
        super.onPostExecute(card);

        activity.hideLoading(); // 功能结束后要关闭对话框
        // A null card or a failed check leaves nfcEnabled true, so the customer can tap again.
        if (card != null) {
            activity.hideLoading(); // 功能结束后要关闭对话框
            String val = card.checkValues();
            if (val.equals("")) {
                // 不记录卡片数据
                AppLogger.debug("刷卡成功");
                // 保存卡片信息
                activity.paymentAuth.setCardInfo(card.getCardInfo());
                PinEntryPage pinEntryAct = new PinEntryPage(activity.hostContext);
                pinEntryAct.setPayInfo(activity.paymentAuth);
                activity.showPanel(pinEntryAct);
                // Turning reads off here stops further taps from restarting the trade.
                activity.nfcEnabled = false; // 完成交易后要手机读卡要关闭
            } else {
                AppLogger.error("传入参数有误，请重新贴卡！", "error:" + val);
            }
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        activity.showLoading();
    }
}
