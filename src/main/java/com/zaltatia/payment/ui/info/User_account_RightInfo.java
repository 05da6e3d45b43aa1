package com.zaltatia.payment.ui.info;

/**
 * 账户的 right 部分
 */
public class User_account_RightInfo {


}
