package com.sh.tlzgh.module.shopping;

/**
 * The parameters of the member shop's auto-login, as AutologinParamUtil fills them: plain values
 * first (they are signed so), then encrypted ones, then version and the signature.
 * SignatureUtil reads the fields by name, so the field names are the parameter names.
 */
public class AutoLoginParam {
    private String accessKey;
    private String extend;
    private String returnUrl;
    private String uid;
    private String timestamp;
    private String version;
    private String sign;

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
