package com.valviria.booklibrarymvp.model.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The library server's envelope (see ApiResponse) with its payload parsed into T, as the
 * RxJava calls of ApiRxJava return it. Code 0 is success.
 */
public class ApiResponseBean<T> {
    @SerializedName("retCode")
    private int code;
    @SerializedName("retMessage")
    private String msg;
    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
