/*
 * Security error whose message ends with the affected user name.
 */
package cn.syvatec.egovplat.security.ex;

/**
 * 用户已被锁定或删除。
 */
public class UserLockedException extends SecException {

    private static final long serialVersionUID = 1L;

    public UserLockedException(String name) {
        super("用户已被锁定或删除：" + name);
    }
}
