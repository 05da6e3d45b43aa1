package com.dordalix.c;

import com.dordalix.vendor.DongLian1CSwiper;
import com.dordalix.vendor.NewLandCSwiper;
import com.dordalix.vendor.ShenZhou1CSwiper;
import com.dordalix.vendor.ShenZhou2CSwiper;
import com.dordalix.vendor.TianYu1CSwiper;
import com.dordalix.vendor.TianYu2CSwiper;

// Constant names are matched against device names, so they must stay as they are
public enum SwiperType {
	/**
	 * matchSwiper takes the first constant, in this order, whose name the device name contains.
	 * Reordering changes the result for a name holding two of them, such as "MT" and "BT".
	 */
	MT(TianYu1CSwiper.class), BT(
			TianYu2CSwiper.class), BD(DongLian1CSwiper.class), MS(
			ShenZhou1CSwiper.class), MY(NewLandCSwiper.class), BS(
			ShenZhou2CSwiper.class);
	Class swiperClass;

	private SwiperType(Class clazz) {
		this.swiperClass = clazz;
	}

	public Class getSwiperClass() {
		return swiperClass;
	}
}
