/*
 * Base for identity lookups. Subclasses resolve tokens, users and roles, and getUserRoles wraps
 * the subclass's role set in a new HashSet.
 */
package cn.syvatec.egovplat.security.impl;

import cn.syvatec.egovplat.security.Role;
import cn.syvatec.egovplat.security.User;

import java.util.HashSet;
import java.util.Set;

/**
 * 标识服务基类。
 */
public abstract class AbstractIdentityService {

    /**
     * 根据会话令牌获取用户ID。
     */
    public abstract String getUserIdByToken(String token);

    /**
     * 创建全局访问令牌。
     */
    public abstract String createGlobalToken(String userId, Integer ttl);

    /**
     * 根据ID获取用户。
     */
    public abstract User getUser(String userId);

    /**
     * 根据ID获取角色。
     */
    public abstract Role getRole(String roleId);

    /**
     * 获取用户的角色。
     */
    public Set<Role> getUserRoles(String userId) {
        // A fresh copy per call lets callers change it without touching the set from the data
        // layer; a null from internalGetUserRoles throws NullPointerException.
        return new HashSet<Role>(internalGetUserRoles(userId));
    }

    /**
     * 从数据层读取用户的角色。
     */
    protected abstract Set<Role> internalGetUserRoles(String userId);
}
