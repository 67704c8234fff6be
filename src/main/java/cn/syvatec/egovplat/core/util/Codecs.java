/*
 * Returns a new random 32-character hex identifier by calling UUID.hex32.
 */
package cn.syvatec.egovplat.core.util;

/**
 * 编码工具。
 */
public final class Codecs {

    private Codecs() {
    }

    /**
     * @return 随机唯一标识。
     */
    public static String uuid() {
        return UUID.hex32();
    }
}
