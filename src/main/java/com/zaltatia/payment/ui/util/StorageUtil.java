/*
 * Lists storage volume paths by calling StorageManager's getVolumePaths through reflection, then
 * returns the first volume where a probe directory can be created. Both methods return null when
 * reflection fails or no volume qualifies.
 */
package com.zaltatia.payment.ui.util;

import android.content.Context;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageUtil {
    public static String[] getStoragePaths(Context context) {
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            // getVolumePaths is looked up by name at runtime, and any of the three caught
            // exceptions leads to a null result.
            Method method = storageManager.getClass().getMethod("getVolumePaths");
            return (String[]) method.invoke(storageManager);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String findWritablePath(Context context) {
        String[] paths = getStoragePaths(context);
        if (paths == null) {
            return null;
        }

        for (int i = 0; i < paths.length; i++) {
            // A probe directory is created and then removed to test write access. A volume where
            // the probe already exists is passed over, and so is one where mkdirs fails.
            String path = paths[i] + "/_file111111111111111";
            try {
                File file = new File(path);
                if (!file.exists()) {
                    boolean bool = file.mkdirs();
                    if (bool) {
                        file.delete();
                        return paths[i];
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


}
