package cn.syvatec.egovplat.server.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Web 会话服务。
 */
public interface SessionService {

    /**
     * 创建会话。
     *
     * @param userId   用户ID。
     * @param request  HTTP请求。
     * @param response HTTP应答。
     * @return 会话标识。
     */
    public String createSession(String userId, HttpServletRequest request, HttpServletResponse response);

    /**
     * 销毁会话。
     *
     * @param request  HTTP请求。
     * @param response HTTP应答。
     */
    public void destroySession(HttpServletRequest request, HttpServletResponse response);

}
