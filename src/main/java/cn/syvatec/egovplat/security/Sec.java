/*
 * Keeps the current request's user id in a ThreadLocal and resolves the user and roles through the
 * identity service passed to bind. bind must run on the request thread before the getters. Passing
 * a null id removes the value, so the thread does not carry it into the next request.
 */
package cn.syvatec.egovplat.security;

import cn.syvatec.egovplat.security.impl.AbstractIdentityService;

/**
 * 当前请求的用户。
 */
public final class Sec {

    private static final ThreadLocal<String> USER_ID = new ThreadLocal<String>();
    /**
     * This field is static and shared by all threads; each bind overwrites it.
     */
    private static AbstractIdentityService identityService;

    private Sec() {
    }

    /**
     * 绑定当前请求的用户，userId 为 null 时清除。
     */
    public static void bind(AbstractIdentityService service, String userId) {
        identityService = service;
        if (userId == null) {
            USER_ID.remove();
        } else {
            USER_ID.set(userId);
        }
    }

    /**
     * @return 当前用户ID，未登录时为 null
     */
    public static String getUserId() {
        return USER_ID.get();
    }

    /**
     * @return 当前用户，未登录时为 null
     */
    public static User getUser() {
        return getUserId() == null ? null : identityService.getUser(getUserId());
    }

    /**
     * @return 当前用户是否拥有 admin 角色
     */
    public static boolean isAdmin() {
        // Matches on role name only; with no bound user it returns false without calling the
        // service.
        if (getUserId() != null) {
            for (Role role : identityService.getUserRoles(getUserId())) {
                if ("admin".equals(role.getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
