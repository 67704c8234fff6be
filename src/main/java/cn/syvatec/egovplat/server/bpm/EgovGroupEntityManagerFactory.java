/*
 * Registers the injected group manager with Activiti as the session for the GroupIdentityManager
 * type, and hands out that same instance from every openSession call.
 */
package cn.syvatec.egovplat.server.bpm;

import org.activiti.engine.impl.interceptor.Session;
import org.activiti.engine.impl.interceptor.SessionFactory;
import org.activiti.engine.impl.persistence.entity.GroupEntityManager;
import org.activiti.engine.impl.persistence.entity.GroupIdentityManager;

public class EgovGroupEntityManagerFactory implements SessionFactory {
    private GroupEntityManager groupEntityManager;

    @Override
    public Class<?> getSessionType() {
        return GroupIdentityManager.class;
    }

    @Override
    public Session openSession() {
        // No new session is built for each command, and null is returned until
        // setGroupEntityManager runs.
        return groupEntityManager;
    }

    public GroupEntityManager getGroupEntityManager() {
        return groupEntityManager;
    }

    public void setGroupEntityManager(GroupEntityManager groupEntityManager) {
        this.groupEntityManager = groupEntityManager;
    }
}
