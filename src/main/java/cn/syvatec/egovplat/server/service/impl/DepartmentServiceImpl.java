package cn.syvatec.egovplat.server.service.impl;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.core.ex.EntityNotFoundException;
import cn.syvatec.egovplat.model.identity.Department;
import cn.syvatec.egovplat.service.DepartmentService;

import com.alibaba.fastjson.JSONArray;
import com.mysema.query.types.Predicate;

import java.util.Collection;
import java.util.List;

/**
 * 部门服务实现
 */
public class DepartmentServiceImpl implements DepartmentService {
    /**
     * 根据ID获取部门明细。
     *
     * @param id 部门ID
     * @return 部门
     */
    public Department getDepartment(String id) throws EntityNotFoundException {
        return null;
    }

    /**
     * 根据查询条件分页查找部门。
     *
     * @param predicate 查询条件。
     * @param request   分页查询请求。
     * @return 分页查询结果。
     */
    public Page<Department> findDepartment(Predicate predicate, Pageable request) {
        return null;
    }

    /**
     * 根据ID获取子部门
     *
     * @param id 部门ID
     * @return 子部门集合
     */
    public List<Department> getChildrenDepartment(String id) {
        return null;
    }

    /**
     * 根据ID获取子部门JSON数据
     *
     * @param id    部门ID
     * @param level 获取部门的深度
     * @return 部门JSON数组
     */
    public JSONArray getChildrenDepartmentJSON(String id, int level) {
        return null;
    }

    /**
     * 保存部门数据
     *
     * @param department 部门
     * @return 部门
     */
    public Department saveDepartment(Department department) {
        return null;
    }

    /**
     * 合并更新部门信息。
     *
     * @param department 部门
     * @return 合并更新后的部门信息
     */
    public Department mergeDepartment(Department department) {
        return null;
    }

    /**
     * 移动部门
     *
     * @param id   部门ID
     * @param isUp 是否上移（true：上移；false：下移）
     */
    public void moveDepartment(String id, boolean isUp) {

    }

    /**
     * 删除多个部门。
     *
     * @param ids 部门 ids 集合。
     */
    public void removeDepartment(Collection<String> ids) {

    }

    /**
     * 根据部门名称查询部门
     *
     * @param name 部门名称
     * @return 部门集合
     */
    public List<Department> searchDeps(String name) {
        return null;
    }


    public List<Department> searchDepartmentByDepartmentName(String departmentName) {
        return null;
    }
}
