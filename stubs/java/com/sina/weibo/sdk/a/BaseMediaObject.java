// Stand-in for the Weibo SDK's BaseMediaObject, the common type of what a Weibo message carries (image, web page,
// text). Its obfuscated name would collide with the package com.sina.weibo.sdk.a.a, so it goes by its plain name.
package com.sina.weibo.sdk.a;

public abstract class BaseMediaObject {
}
