package cn.syvatec.egovplat.service;

import cn.syvatec.egovplat.core.ex.EntityNotFoundException;
import cn.syvatec.egovplat.model.identity.Department;

import com.alibaba.fastjson.JSONArray;

import java.util.Collection;
import java.util.List;

/**
 * 部门服务。
 */
public interface DepartmentService {

    /**
     * 根据ID获取部门明细。
     *
     * @param id 部门ID
     * @return 部门
     */
    Department getDepartment(String id) throws EntityNotFoundException;

    /**
     * 根据ID获取子部门JSON数据。
     *
     * @param id    部门ID，为空时取顶级部门
     * @param level 获取部门的深度，-1 为全部
     * @return 部门JSON数组
     */
    JSONArray getChildrenDepartmentJSON(String id, int level);

    /**
     * 保存部门数据。
     *
     * @param department 部门
     * @return 部门
     */
    Department saveDepartment(Department department);

    /**
     * 移动部门。
     *
     * @param id   部门ID
     * @param isUp 是否上移（true：上移；false：下移）
     */
    void moveDepartment(String id, boolean isUp);

    /**
     * 删除多个部门。
     *
     * @param ids 部门 ids 集合
     */
    void removeDepartment(Collection<String> ids);

    /**
     * 根据部门名称查询部门。
     *
     * @param name 部门名称
     * @return 部门集合
     */
    List<Department> searchDeps(String name);

    /**
     * 根据部门名称模糊查询部门。
     *
     * @param departmentName 部门名称
     * @return 部门集合
     */
    List<Department> searchDepartmentByDepartmentName(String departmentName);
}
