/*
 * Login failure with a fixed message that does not include the name passed in.
 */
package cn.syvatec.egovplat.security.ex;

/**
 * 密码错误。
 */
public class PasswordException extends SecException {

    private static final long serialVersionUID = 1L;

    public PasswordException(String name) {
        super("用户名或密码错误！");
    }
}
