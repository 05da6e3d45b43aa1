/*
 * Reads a whole asset file as UTF-8 text by copying it in 4 KB chunks into memory. If opening or
 * reading fails, it logs the error and returns null.
 */
package com.zaltatia.payment.ui.util.selectcity;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * 读取assets下的文本文件（UTF-8），读取失败时返回null
     */
    public static String readAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once at the end means a multi-byte character split across two chunks still
            // decodes whole.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed whether reading succeeded or failed; a failing close is only
            // logged and does not change the result.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
