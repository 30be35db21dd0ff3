/*
 * Carries the authorization code from WXEntryActivity to EventBus subscribers after a successful
 * WeChat sign-in.
 */
package com.pelvavik.degao.events;

/**
 * 微信授权登录事件
 *
 */

public class WxLoginEvent {

    private String code;

    public WxLoginEvent(String code) {
        this.setCode(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
