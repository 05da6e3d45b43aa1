/*
 * Feeds the reader built in SwipeScanView.buildLayout once it reports its KSN is ready. It hands
 * over the order's amount and transaction number, or interrupts the trade when no order was set.
 */
package com.ralrifen.pay.act.screen;

import com.ralrifen.pay.log.AppLogger;
import com.dordalix.d.ReaderStateListener;
import com.dordalix.scan.HexUtils;

class ReaderCallback implements ReaderStateListener {
	@Override
	public void onBluetoothBounded() {
		this.owner.reader.getName();
	}

	@Override
	public void onKsnReady() {
		// payInfo comes only from SwipeScanView.setPayInfo; without it, no card read is started
		// and the callback is told the flow was interrupted.
		if (owner.payInfo != null) {
			// The transaction number is parsed as hex and passed to the reader as bytes.
			byte[] data = HexUtils.hexToBytesSafe(owner.payInfo.getTransNo());
			AppLogger.debug("传入刷卡器数据：金额:%s,流水号:%s随机数:%s", owner.payInfo.getAmount(), owner.payInfo.getTransNo(),
					HexUtils.toHexString(data));
			owner.reader.onCardRead(owner.payInfo.getAmount(), "amount", data,
					"0000000000000000", 30);
		} else {
			AppLogger.error("抱歉，授权信息错误，无法进行交易！", "");
			owner.callback.notifyInterrupted();
		}
	}

	@Override
	public void onCardInfoStart() {
		AppLogger.debug("刷卡完成，保存此次记录", "");
	}

	ReaderCallback(final SwipeScanView owner) {
		this.owner = owner;
	}

	final SwipeScanView owner;
}
