/*
 * Hibernate-backed service for Subsystem entities: lookup by id, by several ids, by unique name or
 * by predicate with paging, plus save, merge and delete. The menu association is rebuilt by
 * clearing a subsystem's menu collection and refilling it with Menu objects loaded one by one
 * through MenuService before saving. menuService is set through its setter and must be in place
 * before any insert or update call.
 */
package cn.syvatec.egovplat.server.service.impl;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.core.ex.EntityNotFoundException;
import cn.syvatec.egovplat.core.support.hibernate.HibernateRepo;
import cn.syvatec.egovplat.model.manage.Menu;
import cn.syvatec.egovplat.model.manage.Subsystem;
import cn.syvatec.egovplat.service.MenuService;
import cn.syvatec.egovplat.service.SubsystemService;

import com.mysema.query.types.Predicate;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * 应用系统和menu关联
 */
public class SubsystemServiceImpl extends HibernateRepo<Subsystem, String> implements SubsystemService {

    private MenuService menuService;

    @Transactional(readOnly = true)
    public Subsystem getSubsystem(String id) throws EntityNotFoundException {
        return load(id);
    }

    @Transactional(readOnly = true)
    public Map<String, Subsystem> mgetSubsystems(Collection<String> ids) {
        return mget(ids);
    }

    @Transactional(readOnly = true)
    public Subsystem getSubsystemByName(String name) throws EntityNotFoundException {
        // getByNaturalId gives null rather than throwing, so a missing name is turned into
        // EntityNotFoundException here.
        Subsystem subsystem = getByNaturalId("name", name);
        if (subsystem == null) {
            throw new EntityNotFoundException(Subsystem.class, "Subsystem is not found");
        }
        return subsystem;
    }

    @Transactional(readOnly = true)
    public Page<Subsystem> findSubsystem(Predicate predicate, Pageable request) {
        return find(predicate, request);
    }

    @Transactional
    public Subsystem saveSubsystem(Subsystem subsystem) {
        return saveOrUpdate(subsystem);
    }

    @Transactional
    public void removeSubsystem(Collection<String> ids) {
        deleteByIds(ids);
    }

    @Transactional(readOnly = true)
    public List<Subsystem> searchSubsystemBySubsystemName(String subsystemName) {
        // A blank or null name returns null, not an empty list; otherwise the name is wrapped in %
        // for a contains match, so "fin" finds "finance".
        return StringUtils.isBlank(subsystemName) ? null : list(hql("from Subsystem t where name like ? ", "%" + subsystemName + "%"));
    }
    @Transactional
    public Subsystem mergeSubsystem(Subsystem subsystem) {
        return merge(subsystem);
    }

    @Transactional
    public void updateSubsystem(Subsystem subsystem, List<String> menuIds) {
        // Clearing first makes the given ids the complete new menu set; with an empty menuIds the
        // subsystem ends up with no menus.
        subsystem.getMenus().clear();
        insertSubsystem(subsystem, menuIds);
    }

    @Transactional
    public void insertSubsystem(Subsystem subsystem, List<String> menuIds) {
        // Menus are appended to the existing collection, so calling this directly on a subsystem
        // that already has menus adds to them.
        for (String menuId : menuIds) {
            Menu menu = menuService.getMenu(menuId);
            subsystem.getMenus().add(menu);
        }
        saveOrUpdate(subsystem);
    }

    @Transactional
    public void updateSubsystems(List<String> subsystemIds, List<String> menuIds) {
        // Every listed subsystem receives the same menu list, all inside one transaction.
        for (String subsystemId : subsystemIds) {
            Subsystem subsystem = load(subsystemId);
            updateSubsystem(subsystem, menuIds);
        }
    }

    public MenuService getMenuService() {
        return menuService;
    }

    public void setMenuService(MenuService menuService) {
        this.menuService = menuService;
    }
}
