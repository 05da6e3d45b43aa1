/*
 * Launches the system camera with an output file under AppConfig.cameraDir, named after the
 * current millisecond time, and returns that file's path so the caller can read it when the result
 * for the given request code arrives; the result is an empty string when no app can handle the
 * capture intent.
 */
package com.zaltatia.payment.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zaltatia.payment.ui.activity.BaseActivity2;
import com.zaltatia.payment.ui.api.AppConfig;

import java.io.File;

public class CameraUtil {
    public static String capturePhoto(Activity act , int code){
        String path = "";
        File file = new File(AppConfig.cameraDir);
        if (!file.exists()) {
            file.mkdirs();
        }
        long currentTimeMillis = System.currentTimeMillis();
        String uriStr = currentTimeMillis + "";
        Uri imageUri = Uri.fromFile(new File(file, uriStr + ".jpg"));
        // The path is built by plain concatenation, so it names the same file as the Uri only when
        // cameraDir ends with a separator.
        path = AppConfig.cameraDir + uriStr + ".jpg";
        final Intent intentFromCapture = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is launched only when some activity resolves the intent; otherwise a toast is
        // shown and path is reset to empty, so the caller knows no photo will be written.
        if (intentFromCapture.resolveActivity(act.getPackageManager()) != null) {
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            act.startActivityForResult(intentFromCapture, code);
        } else {
            BaseActivity2.ShowToast(act,"没有拍照应用程序");
            path = "";
        }
        return path;
    }
}
