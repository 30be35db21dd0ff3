/*
 * Login or registration reply: the BaseModel fields plus the home page URL.
 */
package com.pelvavik.degao.model;

/**
 * 登录/注册结果,url为首页地址
 */
public class LoginModel extends BaseModel {

    private String url;

    public String getUrl() {
        return url;
    }
}
