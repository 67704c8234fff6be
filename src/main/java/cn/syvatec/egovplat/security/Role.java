package cn.syvatec.egovplat.security;

/**
 * 安全体系中的角色。
 */
public interface Role {

    /**
     * @return 角色ID
     */
    String getId();

    /**
     * @return 角色名称
     */
    String getName();
}
