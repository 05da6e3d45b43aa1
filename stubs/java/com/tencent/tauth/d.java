// Stand-in for the QQ SDK's UiError under its obfuscated name d (used with b_2/c_2).
package com.tencent.tauth;

public class d {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public d(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
