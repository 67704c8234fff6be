/*
 * Encrypts strings with AES-GCM under a key derived from a configured secret and returns URL-safe
 * Base64 text. setSecret must run before encrypt or decrypt. Each result carries its own random IV
 * in front of the ciphertext, which lets decrypt split the two again.
 */
package cn.syvatec.egovplat.core.encrypt;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM 加密服务，密钥由配置的口令散列得到；密文带校验，被篡改时解密失败。
 */
public class AesEncryptService implements EncryptService {

    private static final int IV_LENGTH = 12;
    private final SecureRandom random = new SecureRandom();
    private SecretKeySpec key;

    public void setSecret(String secret) {
        // SHA-256 of the UTF-8 secret gives 32 bytes, so the key is AES-256.
        key = new SecretKeySpec(Hashing.sha256().hashString(secret, StandardCharsets.UTF_8).asBytes(), "AES");
    }

    @Override
    public String encrypt(String text) {
        // A fresh 12-byte random IV on each call makes the same text encrypt differently each
        // time.
        byte[] data = new byte[IV_LENGTH];
        random.nextBytes(data);
        byte[] encrypted = crypt(Cipher.ENCRYPT_MODE, data, text.getBytes(StandardCharsets.UTF_8));
        // Layout is 12 IV bytes followed by the ciphertext and its 16-byte tag, so a 5-byte text
        // gives 33 bytes before Base64.
        data = Arrays.copyOf(data, IV_LENGTH + encrypted.length);
        System.arraycopy(encrypted, 0, data, IV_LENGTH, encrypted.length);
        return Base64.getUrlEncoder().encodeToString(data);
    }

    @Override
    public String decrypt(String text) {
        byte[] data = Base64.getUrlDecoder().decode(text);
        // Bad Base64, a too-short value or a failed tag check all end as IllegalArgumentException.
        return new String(crypt(Cipher.DECRYPT_MODE, Arrays.copyOf(data, IV_LENGTH),
                Arrays.copyOfRange(data, IV_LENGTH, data.length)), StandardCharsets.UTF_8);
    }

    private byte[] crypt(int mode, byte[] iv, byte[] input) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(mode, key, new GCMParameterSpec(128, iv));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalArgumentException("加解密失败", e);
        }
    }
}
