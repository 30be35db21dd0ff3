/*
 * Common part of every server reply that Gson fills in: a success flag and a message.
 */
package com.pelvavik.degao.model;

/**
 * 服务器返回的结果
 */
public class BaseModel {

    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
