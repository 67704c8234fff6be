/*
 * Unchecked security failure whose message joins a numeric code with its arguments through
 * Arrays.toString, or takes a ready-made message.
 */
package cn.syvatec.egovplat.security.ex;

import java.util.Arrays;

/**
 * 安全异常。
 */
public class SecException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SecException(int code, Object... args) {
        super("安全校验失败[" + code + "]" + Arrays.toString(args));
    }

    protected SecException(String message) {
        super(message);
    }
}
