/*
 * Sends pin pad taps to the pad's callback, classified by the tapped view's id, which the adapter
 * sets to its grid position. With 10 keys, ids 0 to 9 report that key's order string, 10 means
 * delete and 11 means confirm.
 */
package com.ralrifen.pay.act.widget;

import android.view.View;

import com.ralrifen.pay.model.KeyboardKey;

class PinPadClickListener implements View.OnClickListener {
    final PinPadView pinPad;
    PinPadClickListener(PinPadView pinPad) {
        this.pinPad = pinPad;
    }

    @Override
    public void onClick(View v) {
        // Taps on the same view less than 200 ms after the last accepted one are dropped.
        if (pinPad.isRecentClick(v)) return;
        if (pinPad.callback != null) {
            int position = v.getId();
            if (position < pinPad.itemCount) {
                pinPad.callback.onKeyPressed(v, ((KeyboardKey) pinPad.items.get(position)).getOrder(), position);
            } else if (position == pinPad.itemCount) {
                pinPad.callback.onDelete();
            } else if (position > pinPad.itemCount) {
                pinPad.callback.onConfirm();
            }
        }
    }
}
