package cn.syvatec.egovplat.server.security;

import cn.syvatec.egovplat.security.GlobalToken;

import java.util.Collection;

/**
 * 会话令牌服务
 */
public interface SessionTokenService {

    /**
     * 创建会话令牌。
     *
     * @param userId 用户ID。
     * @param ttl    令牌失效时间（秒为单位, 0永不失效)。
     * @return String 会话令牌唯一标识ID。
     */
    public String createToken(String userId, Integer ttl);

    /**
     * 创建全局访问令牌。
     *
     * @param userId        用户ID。
     * @param ttl           令牌失效时间（秒为单位）（默认24小时）。
     * @param allowResource 只允许访问的资源。
     * @return String 全局会话令牌唯一标识ID。
     */
    public String createGlobalToken(String userId, Integer ttl, Collection<String> allowResource);

    /**
     * 解析全局访问令牌。
     *
     * @param globalToken 全局访问令牌的字符串表示。
     * @return GlobalToken 全局访问令牌的对象。
     */
    public GlobalToken parseGlobalToken(String globalToken);


    /**
     * 根据令牌获取用户ID。
     *
     * @param token 由token服务生成的令牌。
     * @return 用户ID。
     */
    public String getUserId(String token);

    /**
     * 根据令牌清除会话。
     *
     * @param token 由token服务生成的令牌。
     */
    public void destroyToken(String token);

}
