/*
 * Hashes the name, a colon and the password with SHA-256, so the same password under two user
 * names yields different hashes.
 */
package cn.syvatec.egovplat.core.util;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

/**
 * 密码工具。
 */
public final class PasswordUtils {

    private PasswordUtils() {
    }

    /**
     * 以用户名为盐计算密码散列。
     *
     * @return 64位十六进制的 SHA-256 散列。
     */
    public static String hashPassword(String name, String password) {
        return Hashing.sha256().hashString(name + ":" + password, StandardCharsets.UTF_8).toString();
    }
}
