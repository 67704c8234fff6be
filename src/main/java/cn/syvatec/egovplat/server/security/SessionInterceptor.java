/*
 * Binds the requesting user to Sec for the length of each request, taking the user id from the
 * token in the hp_t cookie and unbinding it when the request completes.
 */
package cn.syvatec.egovplat.server.security;

import cn.syvatec.egovplat.security.Sec;
import cn.syvatec.egovplat.security.impl.AbstractIdentityService;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.util.WebUtils;

/**
 * 由会话 cookie（hp_t）解析请求的用户并交给 {@link Sec}，请求结束后清除。
 */
public class SessionInterceptor implements HandlerInterceptor {

    private AbstractIdentityService identityService;

    public void setIdentityService(AbstractIdentityService identityService) {
        this.identityService = identityService;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        Cookie cookie = WebUtils.getCookie(request, "hp_t");
        // With no cookie the request is bound with a null user, and it still proceeds because
        // preHandle always returns true.
        Sec.bind(identityService, cookie == null ? null : identityService.getUserIdByToken(cookie.getValue()));
        return true;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // Because preHandle always returns true, Spring calls this for every request, so the bound
        // user is cleared even when the handler throws.
        Sec.bind(identityService, null);
    }
}
