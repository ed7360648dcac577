/*
 * Immutable result passed to the channel listener: all four values are fixed in the constructor
 * and there are no setters. CallBackManager uses JSONObject for T, and dataObject is null when a
 * request failed.
 */
package com.solvivik.union.sdk.service_manager.utils.model;

/**
 * 一个结果：action、status(0为成功)、data和msg
 */
public class ChannelCallBackModel<T> {
    private final int action;
    private final int status;
    private final T dataObject;
    private final String msg;

    public ChannelCallBackModel(int action, int status, T dataObject, String msg) {
        this.action = action;
        this.status = status;
        this.dataObject = dataObject;
        this.msg = msg;
    }

    public int getAction() {
        return action;
    }

    public int getStatus() {
        return status;
    }

    public T getDataObject() {
        return dataObject;
    }

    public String getMsg() {
        return msg;
    }
}
