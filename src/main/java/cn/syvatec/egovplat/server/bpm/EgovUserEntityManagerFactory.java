/*
 * Registers the injected user manager with Activiti as the session for the UserIdentityManager
 * type, so every openSession call returns that same shared instance.
 */
package cn.syvatec.egovplat.server.bpm;

import org.activiti.engine.impl.interceptor.Session;
import org.activiti.engine.impl.interceptor.SessionFactory;
import org.activiti.engine.impl.persistence.entity.UserEntityManager;
import org.activiti.engine.impl.persistence.entity.UserIdentityManager;

public class EgovUserEntityManagerFactory implements SessionFactory {
    private UserEntityManager userEntityManager;

    @Override
    public Class<?> getSessionType() {
        return UserIdentityManager.class;
    }

    @Override
    public Session openSession() {
        // Nothing is created here; until setUserEntityManager is called, this returns null.
        return userEntityManager;
    }

    public UserEntityManager getUserEntityManager() {
        return userEntityManager;
    }

    public void setUserEntityManager(UserEntityManager userEntityManager) {
        this.userEntityManager = userEntityManager;
    }
}
