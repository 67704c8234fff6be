/*
 * Hibernate-backed user store that hashes passwords and checks logins. Passwords are hashed
 * together with the user name by PasswordUtils, and saveUser is the write path that both
 * updatePassword and deleteUser go through, hashing any value not already in stored form. Deletion
 * only sets the status to DELETED, so user rows stay in the table; findUsersByName filters them
 * out by status.
 */
package cn.syvatec.egovplat.server.service.impl;

import cn.syvatec.egovplat.core.bean.Status;
import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.core.ex.EntityNotFoundException;
import cn.syvatec.egovplat.core.support.hibernate.HibernateRepo;
import cn.syvatec.egovplat.core.util.PasswordUtils;
import cn.syvatec.egovplat.model.identity.User;
import cn.syvatec.egovplat.security.ex.PasswordException;
import cn.syvatec.egovplat.security.ex.UserLockedException;
import cn.syvatec.egovplat.security.ex.UserNotFoundException;
import cn.syvatec.egovplat.service.UserService;

import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * UserService的数据层实现。
 */
public class UserServiceImpl extends HibernateRepo<User, String> implements UserService {
    @Override
    @Transactional(readOnly = true)
    public User getUser(String id) throws UserNotFoundException {
        try {
            return load(id);
        } catch (EntityNotFoundException e) {
            // Translates the generic not-found error into the security exception callers declare,
            // keyed by the id.
            throw new UserNotFoundException(id);
        }
    }

    @Transactional(readOnly = true)
    public User getUserByName(String name) throws UserNotFoundException {
        User user = getByNaturalId("name", name);
        if (user == null) {
            throw new UserNotFoundException(name);
        }
        return user;
    }

    @Override
    @Transactional(readOnly = true)
    public User validatePassword(String name, String password) throws UserNotFoundException, UserLockedException,
            PasswordException {
        User user = getUserByName(name);
        // Status is checked before the password, so a user who is not ENABLED gets
        // UserLockedException whatever password is given.
        if (user.getStatus() != Status.ENABLED) {
            throw new UserLockedException(name);
        }
        // Compares the stored value with the hash of the supplied password computed for this name.
        if (!StringUtils.equals(user.getPassword(), PasswordUtils.hashPassword(name, password))) {
            throw new PasswordException(name);
        }
        return user;
    }

    @Transactional
    public void updatePassword(String id, String password) {
        User user = getUser(id);
        user.setPassword(PasswordUtils.hashPassword(user.getName(), password));
        saveUser(user);
    }

    @Override
    @Transactional
    public User saveUser(User user) {
        // A value of exactly 64 lowercase hex characters is taken as already hashed and kept;
        // anything else, such as a plain "secret", is hashed with the name first, so saving a
        // loaded user does not hash it again.
        if (!user.getPassword().matches("[0-9a-f]{64}")) {
            user.setPassword(PasswordUtils.hashPassword(user.getName(), user.getPassword()));
        }
        return saveOrUpdate(user);
    }

    @Override
    @Transactional
    public void deleteUser(String id) {
        User user = getUser(id);
        user.setStatus(Status.DELETED);
        saveUser(user);
    }

    @Override
    @Transactional(readOnly = true)
    public Page<User> findUsersByName(String name, Pageable request){
        Map<String,Object> mapParam = Maps.newHashMap();
        // Deleted users are excluded by comparing status with the enum's ordinal number, so this
        // relies on status being stored as that ordinal.
        StringBuffer hql = new StringBuffer("from User t where status <>"+ Status.DELETED.ordinal());
        if (StringUtils.isNotBlank(name)) {
            // One parameter serves both fields: a search for "li" matches either the display name
            // or the login name containing it.
            hql.append(" and (viewName like :viewName or name like :viewName)");
            mapParam.put("viewName","%"+name+"%");
        }
        hql.append(" order by code");
        return findByHql(hql.toString(), mapParam,request);
    }

    @Override
    @Transactional(readOnly = true)
    public List<User> getUserList(String userName) {
        // No status filter is applied here, and a blank name returns every user ordered by code.
        return StringUtils.isBlank(userName) ? list(hql("from User t order by code")):list(hql("from User t where viewName like ? order by code", "%"+userName+"%"));
    }
}
