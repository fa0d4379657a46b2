/*
 * Serializable status envelope with return_code and return_msg, extended by most responses here.
 */
package com.sh.tlzgh.data.model.response;

import java.io.Serializable;

/**
 * 所有接口一级结构
 */
public class BaseResponse implements Serializable {
    public int return_code;
    public String return_msg;

    public BaseResponse() {
    }
}
