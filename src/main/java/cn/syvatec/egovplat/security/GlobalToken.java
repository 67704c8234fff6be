/*
 * Access token holding a user id, an expiry time and a set of resource names. fastjson converts it
 * to JSON text in toString and reads it back in fromString.
 */
package cn.syvatec.egovplat.security;

import com.alibaba.fastjson.JSON;

import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * 全局访问令牌：用户、失效时间和只允许访问的资源。
 */
public class GlobalToken {

    private String userId;
    private Date expire;
    private Set<String> resources = new HashSet<String>();

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Date getExpire() {
        return expire;
    }

    public void setExpire(Date expire) {
        this.expire = expire;
    }

    public Set<String> getResources() {
        return resources;
    }

    public void setResources(Set<String> resources) {
        this.resources = resources;
    }

    /**
     * 添加允许访问的资源，null 表示不限制。
     */
    public void addResources(Collection<String> resources) {
        // A null argument adds nothing; duplicates collapse because resources is a set.
        if (resources != null) {
            this.resources.addAll(resources);
        }
    }

    @Override
    public String toString() {
        // fastjson serializes through the getters, so userId, expire and resources all round-trip
        // through fromString.
        return JSON.toJSONString(this);
    }

    /**
     * 由 {@link #toString()} 的结果还原令牌。
     */
    public static GlobalToken fromString(String text) {
        return JSON.parseObject(text, GlobalToken.class);
    }
}
