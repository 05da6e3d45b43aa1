/*
 * Appends one matched device to the panel's list and refreshes the adapter; nothing checks for
 * duplicates, so a device matched twice is listed twice.
 */
package com.ralrifen.pay.act.screen;

import com.dordalix.model.DeviceModel;

class UpdateListTask implements Runnable {
	final SwipeCallback owner;
	final DeviceModel deviceModel;

	UpdateListTask(final SwipeCallback owner, final DeviceModel deviceModel) {
		this.owner = owner;
		this.deviceModel = deviceModel;
	}

	@Override
	public void run() {
		this.owner.owner.devices.add(this.deviceModel);
		// The adapter is handed the same list that was just appended to.
		this.owner.owner.deviceAdapter.setDevices(this.owner.owner.devices);
		this.owner.owner.deviceAdapter.notifyDataSetChanged();
	}
}
