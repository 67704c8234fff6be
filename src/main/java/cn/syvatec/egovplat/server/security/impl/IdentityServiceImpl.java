/*
 * Serves the inherited identity lookups from the injected user, role and token services, and keeps
 * a cache of each user's role set keyed by user id. getUserRoles reads that cache first; on a miss
 * it runs the inherited lookup and stores the result. As an ApplicationListener it empties the
 * cache on any RoleChangeEvent, so role edits published by the role service show up on the next
 * lookup. All four collaborators arrive through setters and must be set before use.
 */
package cn.syvatec.egovplat.server.security.impl;

import cn.syvatec.egovplat.security.Role;
import cn.syvatec.egovplat.security.User;
import cn.syvatec.egovplat.security.impl.AbstractIdentityService;
import cn.syvatec.egovplat.server.security.RoleChangeEvent;
import cn.syvatec.egovplat.server.security.SessionTokenService;
import cn.syvatec.egovplat.service.RoleService;
import cn.syvatec.egovplat.service.UserService;

import java.util.Set;

import javax.management.relation.RoleNotFoundException;

import org.springframework.cache.Cache;
import org.springframework.context.ApplicationListener;

/**
 * 标识服务。
 */
public class IdentityServiceImpl extends AbstractIdentityService implements ApplicationListener<RoleChangeEvent>  {
    private UserService userService;
    private RoleService roleService;
    private SessionTokenService sessionTokenService;
    private Cache cache;

    public void setUserService(UserService userService) {
        this.userService = userService;
    }

    public void setRoleService(RoleService roleService) {
        this.roleService = roleService;
    }

    public void setSessionTokenService(SessionTokenService sessionTokenService) {
        this.sessionTokenService = sessionTokenService;
    }

    public void setCache(Cache cache) {
        this.cache = cache;
    }

    public String getUserIdByToken(String token) {
        return sessionTokenService.getUserId(token);
    }

    /**
     * A null ttl is passed through for the token service to default, and a null resource list is
     * passed with it.
     */
    public String createGlobalToken(String userId, Integer ttl) {
        return sessionTokenService.createGlobalToken(userId, ttl, null);
    }

    public User getUser(String userId) {
        return userService.getUser(userId);
    }

    public Role getRole(String roleId) {
        cn.syvatec.egovplat.model.identity.Role role = null;
        try {
            // When the role is missing, the stack trace goes to standard error and null is
            // returned instead of an exception.
            role = roleService.getRole(roleId);
        } catch (RoleNotFoundException e) {
            e.printStackTrace();
        }
        return role;
    }

    @Override
    public Set<Role> getUserRoles(String userId) {
        Cache.ValueWrapper vw = cache.get(userId);
        if (vw != null) {
            return (Set<Role>) vw.get();
        } else {
            Set<Role> set = super.getUserRoles(userId);
            cache.put(userId, set);
            return set;
        }
    }

    protected Set<Role> internalGetUserRoles(String userId) {
        return userService.getUser(userId).getRoles();
    }

    @Override
    public void onApplicationEvent(RoleChangeEvent event) {
        // Clears the entry of every user, not only those holding the changed role, because the
        // event's source is never read.
        cache.clear();
    }
}
