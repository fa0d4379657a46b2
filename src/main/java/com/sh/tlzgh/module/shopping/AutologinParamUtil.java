/*
 * Prepares auto-login parameters: the plain values are signed first and only then encrypted field
 * by field. The signature is the SHA-256 hex digest of a string built from every field except
 * version and sign. That digest is encrypted with the RSA private key and Base64 encoded. Each
 * field is then replaced by its RSA public-key ciphertext in Base64, while version stays plain.
 * encryptParam and decryptParam are inverse single-field helpers that return null rather than
 * throw.
 */
package com.sh.tlzgh.module.shopping;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AutologinParamUtil {

    /**
     * Returns null instead of throwing when encryption fails, including when srcStr is null.
     * getBytes uses the platform default charset.
     */
    public static String encryptParam(String srcStr, String publicKeyText) {
        String encryptedStr = null;
        try {
            byte[] encryptedBytes = RsaCoder.encryptByPublicKey(srcStr.getBytes(), publicKeyText);
            encryptedStr = RsaCoder.encryptBASE64(encryptedBytes);
        } catch (Exception e) {
            System.out.println("参数加密失败");
            e.printStackTrace();
        }
        return encryptedStr;
    }

    /**
     * Returns the decrypted text, or null on any failure, because decryptedStr is never assigned.
     */
    public static String decryptParam(String encryptedStr, String privateKeyText) {
        String decryptedStr = null;
        try {
            byte[] encryptedBytes = RsaCoder.decryptBASE64(encryptedStr);
            byte[] decryptedBytes = RsaCoder.decryptByPrivateKey(encryptedBytes,
                    privateKeyText);
            return new String(decryptedBytes);
        } catch (Exception e) {
            System.out.println("参数解密失败,encryptedStr=" + encryptedStr);
            e.printStackTrace();
        }
        return decryptedStr;
    }

    public static AutoLoginParam getAutoLoginParam(String rsaPrivateKey, String rsaPublicKey, String accessKey,
                                                   String returnUrl, String uid, String extend, String version)
            throws Exception {
        AutoLoginParam autoLoginParam = new AutoLoginParam();

        autoLoginParam.setAccessKey(accessKey);
        autoLoginParam.setExtend(extend);
        autoLoginParam.setReturnUrl(returnUrl);
        autoLoginParam.setUid(uid);

        // Seconds since the epoch as text: for example, 12345678 ms gives "12345".
        String timestamp = "" + System.currentTimeMillis() / 1000l;
        autoLoginParam.setTimestamp(timestamp);
        // 生成签名 签名不包括version和sign
        List<String> unsignParam = new ArrayList<String>();
        unsignParam.add("version");
        unsignParam.add("sign");
        // The signature must be taken before the fields below are encrypted, since it covers their
        // plain values; version is set only afterwards.
        String signStr = SignatureUtil.signString(autoLoginParam, unsignParam);
        // SHA-256摘要算法
        String digestStr = ShaUtil.encrypt(signStr, "SHA-256");
        // 私钥加密
        byte[] encryptedBytes = RsaCoder.encryptByPrivateKey(digestStr.getBytes("UTF-8"),
                rsaPrivateKey);
        String sign = RsaCoder.encryptBASE64(encryptedBytes);
        // 参数加密
        autoLoginParam.setAccessKey(encryptParam(autoLoginParam.getAccessKey(), rsaPublicKey));
        // Blank extend and returnUrl values are left as they are instead of being encrypted.
        if (isNotBlank(autoLoginParam.getExtend())) {
            autoLoginParam.setExtend(encryptParam(autoLoginParam.getExtend(), rsaPublicKey));
        }
        autoLoginParam.setTimestamp(encryptParam(autoLoginParam.getTimestamp(), rsaPublicKey));
        if (isNotBlank(autoLoginParam.getReturnUrl())) {
            // The return URL is URL-encoded in UTF-8 before encryption.
            autoLoginParam.setReturnUrl(encryptParam(
                    URLEncoder.encode(autoLoginParam.getReturnUrl(), "UTF-8"), rsaPublicKey));
        }
        autoLoginParam.setUid(encryptParam(autoLoginParam.getUid(), rsaPublicKey));
        autoLoginParam.setVersion(version);
        autoLoginParam.setSign(sign);
        return autoLoginParam;
    }

    /**
     * Null, empty or whitespace-only text such as "  " counts as blank.
     */
    private static boolean isNotBlank(String str) {
        if (str == null || str.equals("") || str.trim().equals("")) {
            return false;
        }
        return true;
    }
}
