package com.zaltatia.payment.ui.info;

/**
 * 提现设置 (只保存, 不读取)
 */
public class Cash_Data {
}
