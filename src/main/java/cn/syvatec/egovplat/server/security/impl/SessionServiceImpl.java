/*
 * Ties token-based sessions to the browser. createSession gets a token from the token service and
 * sets it in the hp_t cookie; destroySession reads that cookie back, discards its token and
 * expires the cookie. When ssoDomain is set, both paths scope the cookie to that domain.
 */
package cn.syvatec.egovplat.server.security.impl;

import cn.syvatec.egovplat.server.security.SessionService;
import cn.syvatec.egovplat.server.security.SessionTokenService;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.util.CookieGenerator;
import org.springframework.web.util.WebUtils;

/**
 * Web 会话服务。
 */
public class SessionServiceImpl implements SessionService {

    private SessionTokenService sessionTokenService;
    private String ssoDomain;

    public void setSessionTokenService(SessionTokenService sessionTokenService) {
        this.sessionTokenService = sessionTokenService;
    }

    public void setSsoDomain(String ssoDomain) {
        this.ssoDomain = ssoDomain;
    }

    public String createSession(String userId, HttpServletRequest request, HttpServletResponse response) {
        String token = sessionTokenService.createToken(userId, null); //null 用于生成默认的超时时间
        CookieGenerator cg = new CookieGenerator();
        // Creation and removal must use the same cookie name and domain, or the browser will not
        // match the removal to the stored cookie.
        if (ssoDomain != null) {
            cg.setCookieDomain(ssoDomain);
        }
        cg.setCookieName("hp_t");
        cg.addCookie(response, token);
        return token;
    }

    public void destroySession(HttpServletRequest request, HttpServletResponse response) {
        Cookie cookie = WebUtils.getCookie(request, "hp_t");
        // Without the cookie there is no token to discard, so the response is left unchanged.
        if (cookie != null) {
            String token = cookie.getValue();
            sessionTokenService.destroyToken(token);
            CookieGenerator cg = new CookieGenerator();
            if (ssoDomain != null) {
                cg.setCookieDomain(ssoDomain);
            }
            cg.setCookieName("hp_t");
            cg.removeCookie(response);
        }
    }

}
