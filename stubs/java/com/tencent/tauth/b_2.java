// Stand-in for the QQ SDK's IUiListener under its obfuscated name b_2 (used by ShopQrActivity):
// L = onComplete, a = onError, onCancel.
package com.tencent.tauth;

public interface b_2 {
    void onCancel();

    void a(d error);

    void L(Object response);
}
