// Stand-in for the obfuscated response handler the code imports as com.c.a.a.c_2: com.c.a.a.a_2 calls
// am(body) when the server answers 2xx and a(throwable, body) otherwise, both on the main looper.
package com.c.a.a;

public abstract class c_2 {

    /** 请求成功 */
    public void am(String content) {
    }

    /** 请求失败；content 为服务端返回内容（无返回时为 null） */
    public void a(Throwable error, String content) {
    }
}
