/*
 * Spring application event signalling that roles changed; its source is whatever the publisher
 * passes, such as a role or a collection of role ids.
 */
package cn.syvatec.egovplat.server.security;

import org.springframework.context.ApplicationEvent;

/**
 * 用户角色改变事件。
 */
public class RoleChangeEvent extends ApplicationEvent {

    private static final long serialVersionUID = 886630630011273854L;

    public RoleChangeEvent(Object source) {
        super(source);
    }

}
