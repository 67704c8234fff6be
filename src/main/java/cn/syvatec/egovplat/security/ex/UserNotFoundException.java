/*
 * Security error whose message names the user that was not found.
 */
package cn.syvatec.egovplat.security.ex;

/**
 * 用户不存在。
 */
public class UserNotFoundException extends SecException {

    private static final long serialVersionUID = 1L;

    public UserNotFoundException(String name) {
        super("用户不存在：" + name);
    }
}
