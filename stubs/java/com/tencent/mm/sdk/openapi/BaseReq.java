// Stand-in for the WeChat SDK's BaseReq: the request base with its transaction tag.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
