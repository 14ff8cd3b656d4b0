package com.velderen.bean;

/**
 * 支付结果查询 (/api/User_Get/isPay), FrequencyPackagePopupWindow; 调用方只看是否成功, 不读字段
 */
public class CheckIsPay {
}
