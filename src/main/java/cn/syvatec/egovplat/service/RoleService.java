package cn.syvatec.egovplat.service;

import cn.syvatec.egovplat.model.identity.Role;

import java.util.Collection;
import java.util.List;

import javax.management.relation.RoleNotFoundException;

/**
 * 角色服务。
 */
public interface RoleService {

    /**
     * 根据ID获取角色明细。
     *
     * @param id 角色ID
     * @return 角色明细
     */
    Role getRole(String id) throws RoleNotFoundException;

    /**
     * 保存角色信息。
     *
     * @param role 角色信息
     * @return 保存后的角色信息
     */
    Role saveRole(Role role);

    /**
     * 删除多个角色。
     *
     * @param ids 角色 ids 集合
     */
    void removeRole(Collection<String> ids);

    /**
     * 根据角色名称模糊查询角色，名称为空时返回全部。
     *
     * @param roleName 角色名称
     * @return 角色对象集合
     */
    List<Role> searchRoleByRoleName(String roleName);

    /**
     * 批量更新角色与用户的关系。
     *
     * @param roleIds 角色IDs
     * @param userIds 用户IDs
     */
    void updateRoles(List<String> roleIds, List<String> userIds);
}
