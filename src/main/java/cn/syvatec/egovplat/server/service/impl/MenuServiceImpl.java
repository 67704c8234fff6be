/*
 * Menu persistence on the inherited Hibernate repository, mostly one-line delegations for load,
 * batch get, lookup by name, paged queries, save, merge and delete. updateMenu also needs the
 * resource service, injected by setter, to attach a resource to a menu before saving it.
 */
package cn.syvatec.egovplat.server.service.impl;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.core.ex.EntityNotFoundException;
import cn.syvatec.egovplat.core.support.hibernate.HibernateRepo;
import cn.syvatec.egovplat.model.manage.Menu;
import cn.syvatec.egovplat.model.manage.Resource;
import cn.syvatec.egovplat.service.MenuService;
import cn.syvatec.egovplat.service.ResourceService;

import com.mysema.query.types.Predicate;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * 菜单服务实现
 */
public class MenuServiceImpl extends HibernateRepo<Menu, String> implements MenuService {

    private ResourceService resourceService;

    /**
     * 根据ID获取菜单明细。
     *
     * @param id 菜单ID
     * @return 菜单明细
     */
    @Override
    @Transactional(readOnly = true)
    public Menu getMenu(String id) throws EntityNotFoundException {
        return load(id);
    }

    /**
     * 根据ID获取菜单明细。
     *
     * @param ids 菜单ID集合
     * @return 菜单明细
     */
    @Transactional(readOnly = true)
    public Map<String, Menu> mgetMenus(Collection<String> ids) {
        return mget(ids);
    }

    /**
     * 根据名字获取菜单明细。
     *
     * @param name 菜单名称
     * @return 菜单明细
     */
    @Transactional(readOnly = true)
    public Menu getMenuByName(String name) throws EntityNotFoundException {
        // A null result from the natural-id lookup is turned into EntityNotFoundException.
        Menu menu = getByNaturalId("name", name);
        if (menu == null) {
            throw new EntityNotFoundException(Menu.class, "Menu is not found");
        }
        return menu;
    }

    /**
     * 根据查询条件分页查找菜单。
     *
     * @param predicate 查询条件。
     * @param request   分页查询请求。
     * @return 分页查询结果。
     */
    @Transactional(readOnly = true)
    public Page<Menu> findMenu(Predicate predicate, Pageable request) {
        return find(predicate, request);
    }

    /**
     * 保存菜单信息。
     *
     * @param menu 菜单信息。
     * @return 保存后的菜单信息。
     */
    @Transactional
    public Menu saveMenu(Menu menu) {
        return saveOrUpdate(menu);
    }

    /**
     * 删除多个菜单。
     *
     * @param ids 菜单 ids 集合。
     */
    @Transactional
    public void removeMenu(Collection<String> ids) {
        deleteByIds(ids);
    }


    /**
     * 根据菜单名称模糊查询菜单结果
     *
     * @param menuName 菜单名称
     * @return 菜单集合，名称为空时返回 null
     */
    @Transactional(readOnly = true)
    public List<Menu> searchMenuByMenuName(String menuName) {
        // A blank name returns null, not an empty list; any other name is matched anywhere in the
        // menu name, so ab becomes %ab%.
        return (StringUtils.isBlank(menuName)) ? null : list(hql("from Menu t where name like ?", "%" + menuName + "%"));
    }

    /**
     * 合并更新菜单信息。
     *
     * @param menu 菜单信息。
     * @return 合并更新后的菜单信息。
     */
    @Transactional
    public Menu mergeMenu(Menu menu) {
        return merge(menu);
    }

    @Transactional
    public void updateMenu(Menu menu, String selectedResource) {
        // This method declares no throws, so EntityNotFoundException must be unchecked; an unknown
        // resource id propagates from here and the menu is never saved.
        Resource rs = resourceService.getResource(selectedResource);
        menu.setResource(rs);
        // The menu is saved with its other fields exactly as passed in; only its resource is
        // replaced.
        saveOrUpdate(menu);
    }

    public ResourceService getResourceService() {
        return resourceService;
    }

    public void setResourceService(ResourceService resourceService) {
        // This must be set before updateMenu is called.
        this.resourceService = resourceService;
    }
}
