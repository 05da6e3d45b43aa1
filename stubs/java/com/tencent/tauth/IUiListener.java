// Stand-in for the QQ SDK's IUiListener: the share result callbacks the screens implement.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
