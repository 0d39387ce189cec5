package com.mz.charge.bean;

/**
 * 头像上传返回的内容（HeadImgBean.msg）
 */
public class HeadImgMsg {
}
