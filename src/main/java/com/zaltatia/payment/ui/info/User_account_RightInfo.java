package com.zaltatia.payment.ui.info;

public class User_account_RightInfo {


}
