/*
 * Handles two kinds of token. Session tokens are random UUID keys stored in Ehcache against the
 * user id, so they can be looked up and removed. Global tokens are never cached; the user, expiry
 * and resources travel inside an encrypted string produced by the encrypt service.
 */
package cn.syvatec.egovplat.server.security.impl;

import cn.syvatec.egovplat.core.encrypt.EncryptService;
import cn.syvatec.egovplat.core.util.Codecs;
import cn.syvatec.egovplat.core.util.DateUtils;
import cn.syvatec.egovplat.security.GlobalToken;
import cn.syvatec.egovplat.security.ex.SecException;
import cn.syvatec.egovplat.server.security.SessionTokenService;

import java.util.Collection;

import net.sf.ehcache.Ehcache;
import net.sf.ehcache.Element;

/**
 * 会话令牌服务
 */
public class SessionTokenServiceImpl implements SessionTokenService {

    protected Ehcache cache;
    protected EncryptService encryptService;

    public void setCache(Ehcache cache) {
        this.cache = cache;
    }

    public void setEncryptService(EncryptService encryptService) {
        this.encryptService = encryptService;
    }

    public String createToken(String userId, Integer ttl) {
        String token = Codecs.uuid();
        Element element = new Element(token, userId);
        // A null ttl leaves the element to the cache's configured expiry.
        if (ttl != null) {
            element.setTimeToLive(ttl);
        }
        cache.put(element);
        return token;
    }

    public String createGlobalToken(String userId, Integer ttl, Collection<String> resources) {
        GlobalToken gt = new GlobalToken();
        gt.setUserId(userId);
        if (ttl == null) {
            // The default lifetime is 24 × 3600 = 86400 seconds, one day.
            ttl = 24 * 3600;
        }
        gt.setExpire(DateUtils.addSeconds(DateUtils.now(), ttl));
        gt.addResources(resources);
        return encryptService.encrypt(gt.toString());
    }

    @Override
    public GlobalToken parseGlobalToken(String globalToken) {
        GlobalToken gt = null;
        try {
            gt = GlobalToken.fromString(encryptService.decrypt(globalToken));
        } catch (Exception e) {
            // Any decryption or parsing failure is reported as the same SecException, whatever the
            // cause.
            throw new SecException(105);
        }

        return gt;
    }

    public String getUserId(String token) {
        Element element = cache.get(token);

        // An unknown, removed or expired token yields null.
        if (element != null) {
            return (String) element.getObjectValue();
        }

        return null;
    }

    public void destroyToken(String token) {
        // This only affects session tokens, because a global token is never put in this cache.
        cache.remove(token);
    }
}
