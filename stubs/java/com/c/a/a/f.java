// Stand-in for the obfuscated form-parameter holder the code imports as com.c.a.a.f (an async HTTP client's
// request params): keeps text fields and files in order for com.c.a.a.a_2 to send.
package com.c.a.a;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class f {

    final Map<String, String> textParams = new LinkedHashMap<String, String>();

    final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public f() {
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            textParams.put(key, value);
        }
    }

    public void put(String key, Object value) {
        if (key != null && value != null) {
            textParams.put(key, String.valueOf(value));
        }
    }

    public void put(String key, int value) {
        if (key != null) {
            textParams.put(key, String.valueOf(value));
        }
    }

    public void put(String key, long value) {
        if (key != null) {
            textParams.put(key, String.valueOf(value));
        }
    }

    /** 添加上传文件；文件不存在时抛出 FileNotFoundException */
    public void b(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(file == null ? "null" : file.getPath());
        }
        if (key != null) {
            fileParams.put(key, file);
        }
    }
}
