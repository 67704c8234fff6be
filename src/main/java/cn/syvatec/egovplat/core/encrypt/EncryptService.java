package cn.syvatec.egovplat.core.encrypt;

/**
 * 加密服务。
 */
public interface EncryptService {

    /**
     * 加密。
     *
     * @param text 明文
     * @return 密文
     */
    String encrypt(String text);

    /**
     * 解密，密文被篡改时抛出异常。
     *
     * @param text 密文
     * @return 明文
     */
    String decrypt(String text);
}
