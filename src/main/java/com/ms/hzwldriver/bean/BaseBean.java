/*
 * Base of the server reply beans. It holds the status code and its message as plain strings, which
 * the share/update and park beans inherit alongside their own payload.
 */
package com.ms.hzwldriver.bean;

import java.io.Serializable;

/**
 * 服务器返回结果的基类
 * status: "1"成功；"-1"时statusMessage "-2"登录过期，"-3"账号被禁用
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 4185617924531090412L;

    private String status;// 状态
    private String statusMessage;// 状态信息

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }
}
