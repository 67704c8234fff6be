/*
 * Stores departments as a tree through the inherited Hibernate repository. Each department has an
 * optional parent and a weight that orders it among its siblings. Child lists, the JSON tree and
 * sibling lookups all come from getChildrenDepartment, which sorts by weight. saveDepartment
 * places a new department after its heaviest sibling, and moveDepartment reorders by swapping
 * weights with a neighbour.
 */
package cn.syvatec.egovplat.server.service.impl;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.core.ex.EntityNotFoundException;
import cn.syvatec.egovplat.core.support.hibernate.HibernateRepo;
import cn.syvatec.egovplat.model.identity.Department;
import cn.syvatec.egovplat.service.DepartmentService;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mysema.query.types.Predicate;

import java.util.Collection;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * 部门服务实现
 */
public class DepartmentServiceImpl extends HibernateRepo<Department, String> implements DepartmentService {
    /**
     * 根据ID获取部门明细。
     *
     * @param id 部门ID
     * @return 部门
     */
    @Transactional(readOnly = true)
    public Department getDepartment(String id) throws EntityNotFoundException {
        return load(id);
    }

    /**
     * 根据查询条件分页查找部门。
     *
     * @param predicate 查询条件。
     * @param request   分页查询请求。
     * @return 分页查询结果。
     */
    @Transactional(readOnly = true)
    public Page<Department> findDepartment(Predicate predicate, Pageable request) {
        return find(predicate, request);
    }

    /**
     * 根据ID获取子部门
     *
     * @param id 部门ID
     * @return 子部门集合
     */
    @Transactional(readOnly = true)
    public List<Department> getChildrenDepartment(String id) {
        // A blank id selects the top level, where parent is null; any other id selects that
        // department's direct children, lightest weight first.
        return StringUtils.isBlank(id) ? list(hql("from Department t where parent is null order by weight"))
                : list(hql("from Department t where parent.id = ? order by weight", id));
    }

    /**
     * 与部门同一上级（或同为顶级）的已保存部门，按权重排序。
     */
    private List<Department> getSiblings(Department department) {
        // Because this reads saved rows, the result includes the department itself once it has
        // been saved.
        return getChildrenDepartment(department.getParent() == null ? null : department.getParent().getId());
    }

    /**
     * 根据ID获取子部门JSON数据
     *
     * @param id    部门ID
     * @param level 获取部门的深度
     * @return 部门JSON数组
     */
    @Transactional(readOnly = true)
    public JSONArray getChildrenDepartmentJSON(String id, int level) {
        JSONArray array = new JSONArray();
        for (Department department : getChildrenDepartment(id)) {
            JSONObject node = new JSONObject();
            node.put("id", department.getId());
            node.put("text", department.getName());
            // Level 1 stops at this layer and adds no children key, while level 2 adds one nested
            // layer. Each call lowers the level by one and stops only at 1, so a level of 0 or
            // less recurses down to departments with no children and returns the whole subtree.
            if (level != 1) {
                node.put("children", getChildrenDepartmentJSON(department.getId(), level - 1));
            }
            array.add(node);
        }
        return array;
    }

    /**
     * 保存部门数据
     *
     * @param department 部门
     * @return 部门
     * @throws IllegalArgumentException 部门名称为空
     */
    @Transactional
    public Department saveDepartment(Department department) {
        if (StringUtils.isBlank(department.getName())) {
            throw new IllegalArgumentException("部门名称不得为空！");
        }
        if (department.isNew()) {
            List<Department> siblings = getSiblings(department);
            // Siblings are sorted by weight, so the last one has the highest: weights 0, 1, 4 give
            // the new department 5, and no siblings gives 0. Departments that already exist keep
            // their weight.
            department.setWeight(siblings.isEmpty() ? 0 : siblings.get(siblings.size() - 1).getWeight() + 1);
        }
        return saveOrUpdate(department);
    }

    /**
     * 合并更新部门信息。
     *
     * @param department 部门
     * @return 合并更新后的部门信息
     */
    @Transactional
    public Department mergeDepartment(Department department) {
        return merge(department);
    }

    /**
     * 移动部门
     *
     * @param id   部门ID
     * @param isUp 是否上移（true：上移；false：下移）
     */
    @Transactional
    public void moveDepartment(String id, boolean isUp) {
        Department department = load(id);
        List<Department> siblings = getSiblings(department);
        // Up takes the previous sibling and down the next. Moving the first one up gives -1 and
        // moving the last one down gives size; both fall outside the range and leave the weights
        // unchanged.
        int index = siblings.indexOf(department) + (isUp ? -1 : 1);
        if (index >= 0 && index < siblings.size()) {
            Department other = siblings.get(index);
            int weight = other.getWeight();
            other.setWeight(department.getWeight());
            // Swapping weights keeps the same set of weight values among the siblings. This method
            // makes no save call after the swap.
            department.setWeight(weight);
        }
    }

    /**
     * 删除多个部门。
     *
     * @param ids 部门 ids 集合。
     */
    @Transactional
    public void removeDepartment(Collection<String> ids) {
        deleteByIds(ids);
    }

    /**
     * 根据部门名称查询部门
     *
     * @param name 部门名称
     * @return 部门集合
     */
    @Transactional(readOnly = true)
    public List<Department> searchDeps(String name) {
        return searchDepartmentByDepartmentName(name);
    }


    /**
     * 根据部门名称模糊查询部门
     *
     * @param departmentName 部门名称
     * @return 部门集合
     */
    @Transactional(readOnly = true)
    public List<Department> searchDepartmentByDepartmentName(String departmentName) {
        // There is no blank check here, so an empty name becomes the pattern %%, which matches
        // every department that has a name.
        return list(hql("from Department t where name like ? order by weight", "%" + departmentName + "%"));
    }
}
