/*
 * Role persistence on the inherited Hibernate repository, plus management of which users hold each
 * role. The identity service caches users' role sets, so writes that change roles or memberships
 * publish a RoleChangeEvent through the publisher Spring injects via
 * ApplicationEventPublisherAware. saveRole, removeRole and updateRoles publish it; updateRole and
 * insertRole do not, which leaves it to their caller. Users are looked up for membership through
 * the injected user service.
 */
package cn.syvatec.egovplat.server.service.impl;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.core.ex.EntityNotFoundException;
import cn.syvatec.egovplat.core.support.hibernate.HibernateRepo;
import cn.syvatec.egovplat.model.identity.Role;
import cn.syvatec.egovplat.model.identity.User;
import cn.syvatec.egovplat.server.security.RoleChangeEvent;
import cn.syvatec.egovplat.service.RoleService;
import cn.syvatec.egovplat.service.UserService;

import com.mysema.query.types.Predicate;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.management.relation.RoleNotFoundException;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.ApplicationEventPublisherAware;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色服务实现。
 */
public class RoleServiceImpl extends HibernateRepo<Role, String> implements RoleService, ApplicationEventPublisherAware {

    private UserService userService;
    private ApplicationEventPublisher eventPublisher;

    public UserService getUserService() {
        return userService;
    }

    public void setUserService(UserService userService) {
        this.userService = userService;
    }

    @Override
    public void setApplicationEventPublisher(ApplicationEventPublisher eventPublisher) {
        this.eventPublisher = eventPublisher;
    }

    /**
     * 根据ID获取角色明细。
     *
     * @param id 角色ID
     * @return 角色明细
     */
    @Transactional(readOnly = true)
    public Role getRole(String id) throws RoleNotFoundException {
        try {
            return load(id);
        } catch (EntityNotFoundException e) {
            // Turns the repository's not-found exception into the checked javax.management
            // RoleNotFoundException that this method declares.
            throw new RoleNotFoundException(id);
        }
    }

    /**
     * 根据ID获取角色明细。
     *
     * @param ids 角色ID集合
     * @return 角色明细
     */
    public Map<String, Role> mgetRoles(Collection<String> ids) {
        return super.mget(ids);
    }

    /**
     * 根据名字获取角色明细。
     *
     * @param name 角色名称
     * @return 角色明细
     */
    @Transactional(readOnly = true)
    public Role getRoleByName(String name) throws RoleNotFoundException {
        Role role = getByNaturalId("name", name);
        if (role == null) {
            // A missing role is reported with the name that was looked up as the exception
            // message.
            throw new RoleNotFoundException(name);
        }
        return role;
    }

    /**
     * 根据查询条件分页查找角色。
     *
     * @param predicate 查询条件。
     * @param request   分页查询请求。
     * @return 分页查询结果。
     */
    public Page<Role> findRole(Predicate predicate, Pageable request) {
        return super.find(predicate, request);
    }

    /**
     * 保存角色信息。
     *
     * @param role 角色信息。
     * @return 保存后的角色信息。
     */
    @Transactional
    public Role saveRole(Role role) {
        // The event is published before the save. With Spring's default synchronous dispatch,
        // listeners run at this point, so the role cache is cleared before the change is written.
        eventPublisher.publishEvent(new RoleChangeEvent(role));
        return saveOrUpdate(role);
    }

    /**
     * 删除多个角色。
     *
     * @param ids 角色 ids 集合。
     */
    @Override
    @Transactional
    public void removeRole(Collection<String> ids) {
        deleteByIds(ids);
        // The event source here is the id collection, not a role; the cache listener never reads
        // the source.
        eventPublisher.publishEvent(new RoleChangeEvent(ids));
    }

    /**
     * 根据角色名称模糊查询角色结果
     *
     * @param roleName 角色名称
     * @param pageNo   数据库第几条数据
     * @param pageSize 本页展示多少条数据
     * @return 始终返回 null
     */
    public List<Role> searchRoleByRoleName(String roleName, int pageNo, int pageSize) {
        return null;
    }

    /**
     * 根据名称统计角色数量
     *
     * @param roleName 角色名称
     * @return 匹配的角色数量，名称为空时返回 0
     */
    @Transactional(readOnly = true)
    public long getRoleCountByRoleName(String roleName) {
        // A blank name returns 0 without running a query; otherwise this counts the names that
        // contain it, so adm becomes %adm%.
        return (StringUtils.isBlank(roleName)) ? 0 : count(hql("from Role t where name like ?", "%" + roleName + "%"));
    }


    /**
     * 根据角色名称模糊查询角色结果
     *
     * @param roleName 角色名称
     * @return 角色对象集合
     */
    @Transactional(readOnly = true)
    public List<Role> searchRoleByRoleName(String roleName) {
        // Unlike the count method, a blank name here returns every role rather than an empty
        // result.
        return (StringUtils.isBlank(roleName)) ? list(hql("from Role t")) : list(hql("from Role t where name like ?", "%" + roleName + "%"));
    }

    /**
     * 合并更新角色信息。
     *
     * @param role 角色信息。
     * @return 合并更新后的角色信息。
     */
    @Transactional
    public Role mergeRole(Role role) {
        return super.merge(role);
    }

    /**
     * 更新角色信息。
     * 更新用户与角色关系。
     *
     * @param role    角色信息。
     * @param userIds 用户IDs。
     */
    @Transactional
    public void updateRole(Role role, List<String> userIds) {
        // Clearing first makes userIds the complete new membership, so users missing from the list
        // lose the role.
        role.getUsers().clear();
        insertRole(role, userIds);
    }

    /**
     * 插入角色信息。
     * 插入用户与角色关系。
     *
     * @param role    角色信息。
     * @param userIds 用户IDs。
     */
    @Transactional
    public void insertRole(Role role, List<String> userIds) {
        // Users are added to whatever the role already holds, so an empty list saves the role with
        // its membership unchanged.
        for (String userId : userIds) {
            User user = userService.getUser(userId);
            role.getUsers().add(user);
        }
        saveOrUpdate(role);
    }

    /**
     * 更新角色信息。
     * 对多个角色进行批量处理。
     *
     * @param roleIds 角色IDs。
     * @param userIds 用户IDs。
     */
    @Override
    @Transactional
    public void updateRoles(List<String> roleIds, List<String> userIds) {
        for (String roleId : roleIds) {
            // Every role gets the same user list, which replaces its previous members, and one
            // event is published after all the roles are updated.
            Role role = load(roleId);
            updateRole(role, userIds);
        }
        eventPublisher.publishEvent(new RoleChangeEvent(roleIds));
    }
}
