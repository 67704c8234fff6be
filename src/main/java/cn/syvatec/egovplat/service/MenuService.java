package cn.syvatec.egovplat.service;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.core.ex.EntityNotFoundException;
import cn.syvatec.egovplat.model.manage.Menu;

import com.mysema.query.types.Predicate;

import java.util.Collection;

/**
 * 菜单服务。
 */
public interface MenuService {

    /**
     * 根据ID获取菜单明细。
     *
     * @param id 菜单ID
     * @return 菜单明细
     */
    Menu getMenu(String id) throws EntityNotFoundException;

    /**
     * 根据查询条件分页查找菜单。
     *
     * @param predicate 查询条件，为空时查找全部
     * @param request   分页查询请求
     * @return 分页查询结果
     */
    Page<Menu> findMenu(Predicate predicate, Pageable request);

    /**
     * 保存菜单信息。
     *
     * @param menu 菜单信息
     * @return 保存后的菜单信息
     */
    Menu saveMenu(Menu menu);

    /**
     * 删除多个菜单。
     *
     * @param ids 菜单 ids 集合
     */
    void removeMenu(Collection<String> ids);
}
