/*
 * Callback pair for a WeChat login flow: a no-argument cancel, and a result that carries an
 * OuthDto.
 */
package com.dallanor.rtbuy.listener;

import com.dallanor.rtbuy.dto.OuthDto;

public interface WeixinLoginListener {
    void WeixinLoginQx();//取消登录
    void WeixinLoginBack(OuthDto outhDto);//加载微信登录后的view及内容
}
