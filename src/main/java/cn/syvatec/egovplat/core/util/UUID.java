/*
 * Strips the four hyphens from a random java.util.UUID, which leaves 32 lowercase hex characters.
 */
package cn.syvatec.egovplat.core.util;

/**
 * UUID 工具。
 */
public final class UUID {

    private UUID() {
    }

    /**
     * @return 32位十六进制的随机 UUID。
     */
    public static String hex32() {
        return java.util.UUID.randomUUID().toString().replace("-", "");
    }
}
