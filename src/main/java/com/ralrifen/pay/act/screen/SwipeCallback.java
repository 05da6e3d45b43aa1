/*
 * Receives the scanner and reader callbacks for the swipe panel. Matched devices are handed to the
 * UI thread for the device list. State events swap the shown state view and status text, and close
 * the activity on cancel or error. Card data is stored in the order, and then the next page opens.
 */
package com.ralrifen.pay.act.screen;

import android.app.Activity;

import com.ralrifen.pay.act.base.BaseActViewActivity;
import com.ralrifen.pay.log.AppLogger;
import com.dordalix.d.ReaderCallbackAdapter;
import com.dordalix.model.DeviceModel;

class SwipeCallback extends ReaderCallbackAdapter {
	@Override
	public void onSwiperMatched(final DeviceModel deviceModel, final boolean flag) {
		super.onSwiperMatched(deviceModel, flag);
		if (deviceModel != null) {
			AppLogger.debug("onLeScan=======,%s",deviceModel.getDeviceName());
			// Matches may arrive off the UI thread; the device is added to the list and the adapter
			// refreshed on the UI thread.
			((Activity) owner.activityContext).runOnUiThread(new UpdateListTask(this, deviceModel));
		}
	}

	@Override
	public void dispatchEvent(final String tag, final String event, final String detail) {
		super.dispatchEvent(tag, event, detail);
		AppLogger.error("onUpdate=======,%s", tag + "=" + event + "=" + detail);
		// An event with no entry in the message map passes null to setText, which leaves the
		// status text empty.
		owner.showState(event);
		owner.statusText.setText((CharSequence) getEventMessages().get(event));
		// Both trade cancel and error end the whole activity, not just this panel.
		if ("onTradeCancel".equals(event)) {
			((Activity) owner.activityContext).finish();
		} else if ("onError".equals(event)) {
			((Activity) owner.activityContext).finish();
		}
	}

	@Override
	public void dispatchCardData(final String cardInfo, final String cardPassword, final String extra) {
		AppLogger.debug("onSwipCardSuccess=======,%s", "");
		owner.payInfo.setCardInfo(cardInfo);
		owner.payInfo.setCardPassword(cardPassword);
		// Devices that accept input get password type "2" and go to the signature page; the others
		// go to the PIN entry page.
		if (owner.selectedDevice.isInputable()) {
			owner.payInfo.setPasswordType("2");
			final SignaturePage signaturePage = new SignaturePage(owner.activityContext);
			signaturePage.setPayInfo(owner.payInfo);
			((BaseActViewActivity) owner.activityContext).showPanel(signaturePage);
		} else {
			final PinEntryPage pinEntryPage = new PinEntryPage(owner.activityContext);
			pinEntryPage.setPayInfo(owner.payInfo);
			((BaseActViewActivity) owner.activityContext).showPanel(pinEntryPage);
		}
		// Scanning and the reader are stopped only after the next panel has been shown.
		owner.stopSwipe();
	}

	final SwipeScanView owner;

	SwipeCallback(final SwipeScanView owner) {
		this.owner = owner;
	}
}
