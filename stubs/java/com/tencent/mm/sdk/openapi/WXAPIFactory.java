// Stand-in for the WeChat SDK's WXAPIFactory. No WeChat client is installed here, so the API it makes refuses both
// registration and sending (false), as the real one does without a client; nothing is shared.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
