package cn.syvatec.egovplat.security;

import java.util.Set;

/**
 * 安全体系中的用户。
 */
public interface User {

    /**
     * @return 显示名称
     */
    String getViewName();

    /**
     * @return 用户拥有的角色
     */
    Set<Role> getRoles();
}
