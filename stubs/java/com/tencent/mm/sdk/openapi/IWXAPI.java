// Stand-in for the WeChat SDK's IWXAPI (old com.tencent.mm.sdk API): the two calls the share helpers make.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
