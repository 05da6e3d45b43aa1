/*
 * Persists a token's uid, access_token and expires_in fields in a shared preferences file, and
 * rebuilds a token from those three values on read.
 */
package com.zaltatia.payment.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 *  微博授权返回token保存的帮助类
 */
public class WeiboTokenStore {

  public static void saveToken(Context context, com.sina.weibo.sdk.b.b_2 token){
    // A null context or token leaves the stored values untouched.
    if (context == null || token == null) {
      return;
    }

    SharedPreferences preferences = context.getSharedPreferences("sina_weibo_android", Context.MODE_APPEND);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("uid", token.ra());
    editor.putString("access_token", token.rb());
    editor.putLong("expires_in", token.rc());
    // commit writes to storage before returning.
    editor.commit();
  }

  public static com.sina.weibo.sdk.b.b_2 readToken(Context context){
    if (context == null) {
      return null;
    }

    // With nothing saved, the token gets an empty uid, an empty access token and a zero expiry.
    // Callers therefore get a non-null object whenever the context is non-null.
    com.sina.weibo.sdk.b.b_2 token = new com.sina.weibo.sdk.b.b_2();
    SharedPreferences preferences = context.getSharedPreferences("sina_weibo_android", Context.MODE_APPEND);
    token.bu(preferences.getString("uid", ""));
    token.bv(preferences.getString("access_token", ""));
    token.l(preferences.getLong("expires_in", 0));

    return token;
  }
}
