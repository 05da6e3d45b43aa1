package com.ralrifen.pay.act.screen;

class UpdateListTask implements Runnable {
	final SwipeCallback owner;

	UpdateListTask(final SwipeCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.owner.deviceAdapter.setDevices(this.owner.owner.devices);
		this.owner.owner.deviceAdapter.notifyDataSetChanged();
	}
}
