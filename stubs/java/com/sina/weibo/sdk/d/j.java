// Stand-in for the Weibo SDK's Utility (obfuscated com.sina.weibo.sdk.d.j): rY() makes a unique id for a shared
// object.
package com.sina.weibo.sdk.d;

import java.util.UUID;

public class j {
    public static String rY() {
        return UUID.randomUUID().toString();
    }
}
