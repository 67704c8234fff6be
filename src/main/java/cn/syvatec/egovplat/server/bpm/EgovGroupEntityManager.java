/*
 * Stores Activiti groups in the platform's role store, so each workflow group is a Role and group
 * ids are role ids. Creating, updating and deleting a group is forwarded to the injected
 * RoleService, which must be set through setRoleService before any method runs. Group membership
 * is found by scanning roles and their users.
 */
package cn.syvatec.egovplat.server.bpm;

import cn.syvatec.egovplat.core.util.UUID;
import cn.syvatec.egovplat.model.identity.Role;
import cn.syvatec.egovplat.model.identity.User;
import cn.syvatec.egovplat.service.RoleService;

import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.relation.RoleNotFoundException;

import org.activiti.engine.identity.Group;
import org.activiti.engine.identity.GroupQuery;
import org.activiti.engine.impl.GroupQueryImpl;
import org.activiti.engine.impl.Page;
import org.activiti.engine.impl.persistence.entity.GroupEntity;
import org.activiti.engine.impl.persistence.entity.GroupEntityManager;

public class EgovGroupEntityManager extends GroupEntityManager {
    private RoleService roleService;

    @Override
    public Group createNewGroup(String groupId) {
        Role role = new Role();
        role.setType(0);
        // 随机生成一个名称，更新的时候会被覆盖掉
        role.setName(UUID.hex32());
        // Saving first lets the role store assign the id that the returned group carries; the
        // group's name is left unset here.
        role = roleService.saveRole(role);
        Group group = new GroupEntity();
        group.setId(role.getId());
        return group;
    }

    @Override
    public void insertGroup(Group group) {
        Role role = new Role();
        role.setType(0);
        // Only the name is copied from the group, so its id is not carried into the new role.
        role.setName(group.getName());
        roleService.saveRole(role);
    }

    @Override
    public void updateGroup(Group updatedGroup) {
        Role role = null;
        try {
            // If no role has the group's id, the exception is printed and nothing is saved.
            role = roleService.getRole(updatedGroup.getId());
            role.setName(updatedGroup.getName());
            roleService.saveRole(role);
        } catch (RoleNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteGroup(String groupId) {
        // removeRole takes a set of ids, so the single id is wrapped in one.
        Set<String> ids = Sets.newHashSet();
        ids.add(groupId);
        roleService.removeRole(ids);
    }

    @Override
    public GroupQuery createNewGroupQuery() {
        return null;
    }

    @Override
    public List<Group> findGroupByQueryCriteria(GroupQueryImpl query, Page page) {
        return null;
    }

    @Override
    public long findGroupCountByQueryCriteria(GroupQueryImpl query) {
        return 0;
    }

    @Override
    public List<Group> findGroupsByUser(String userId) {
        List<Group> groups = new ArrayList<Group>();
        // The roles returned for a null name are scanned. Each role whose user list contains the
        // id yields a group with the role's id and name. A user listed twice in one role yields
        // two groups.
        for (Role role : roleService.searchRoleByRoleName(null)) {
            for (User user : role.getUsers()) {
                if (user.getId().equals(userId)) {
                    Group group = new GroupEntity(role.getId());
                    group.setName(role.getName());
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    @Override
    public List<Group> findGroupsByNativeQuery(Map<String, Object> parameterMap, int firstResult, int maxResults) {
        return null;
    }

    @Override
    public long findGroupCountByNativeQuery(Map<String, Object> parameterMap) {
        return 0;
    }

    @Override
    public boolean isNewGroup(Group group) {
        return false;
    }

    public RoleService getRoleService() {
        return roleService;
    }

    public void setRoleService(RoleService roleService) {
        this.roleService = roleService;
    }
}
