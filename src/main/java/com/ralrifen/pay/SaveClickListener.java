/*
 * Click handler for the save button on the success page. It renders the page's root layout into a
 * bitmap, saves it under a millisecond-timestamp name, logs the returned path and closes the page.
 */
package com.ralrifen.pay;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.ralrifen.pay.util.BitmapUtils;

class SaveClickListener implements View.OnClickListener
{
    final SuccessActivity activity;

    SaveClickListener(SuccessActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        View captureView = activity.uiSuccessAct.getRootLayout();
        int view = activity.uiSuccessAct.buildLayout();

        Bitmap bmp = BitmapUtils.captureView(captureView, view);

        String filename = String.valueOf(System.currentTimeMillis());
        String path = BitmapUtils.saveBitmap(bmp, filename);

        Log.d("=====path====,%s", path);
        activity.finish();
    }
}
