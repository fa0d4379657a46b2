package com.sh.tlzgh.module.shopping;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with PKCS#1 padding for the shop's auto-login. Keys are Base64 text: a public key in X.509
 * form, a private key in PKCS#8 form. Data longer than one RSA block is handled block by block
 * (for a 1024-bit key: 117 bytes in, 128 bytes out). The Base64 half is RsaUtil's.
 */
public class RsaCoder {
    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    /** Bytes that PKCS#1 v1.5 padding takes from each block. */
    private static final int PADDING_BYTES = 11;

    public static byte[] decryptBASE64(String key) throws Exception {
        return RsaUtil.decryptBASE64(key);
    }

    public static String encryptBASE64(byte[] key) throws Exception {
        return RsaUtil.encryptBASE64(key);
    }

    public static byte[] encryptByPublicKey(byte[] data, String publicKeyText) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, data, publicKey(publicKeyText));
    }

    public static byte[] encryptByPrivateKey(byte[] data, String privateKeyText) throws Exception {
        return doFinal(Cipher.ENCRYPT_MODE, data, privateKey(privateKeyText));
    }

    public static byte[] decryptByPrivateKey(byte[] data, String privateKeyText) throws Exception {
        return doFinal(Cipher.DECRYPT_MODE, data, privateKey(privateKeyText));
    }

    private static Key publicKey(String publicKeyText) throws Exception {
        return KeyFactory.getInstance(KEY_ALGORITHM)
                .generatePublic(new X509EncodedKeySpec(decryptBASE64(publicKeyText)));
    }

    private static Key privateKey(String privateKeyText) throws Exception {
        return KeyFactory.getInstance(KEY_ALGORITHM)
                .generatePrivate(new PKCS8EncodedKeySpec(decryptBASE64(privateKeyText)));
    }

    private static byte[] doFinal(int mode, byte[] data, Key key) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(mode, key);
        int keyBytes = (((RSAKey) key).getModulus().bitLength() + 7) / 8;
        int block = mode == Cipher.ENCRYPT_MODE ? keyBytes - PADDING_BYTES : keyBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += block) {
            out.write(cipher.doFinal(data, offset, Math.min(block, data.length - offset)));
        }
        return out.toByteArray();
    }
}
