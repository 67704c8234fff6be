package cn.syvatec.egovplat.server.service.impl;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.core.ex.EntityNotFoundException;
import cn.syvatec.egovplat.core.support.hibernate.HibernateRepo;
import cn.syvatec.egovplat.model.manage.Resource;
import cn.syvatec.egovplat.service.ResourceService;

import com.mysema.query.types.Predicate;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * 资源服务实现
 */
public class ResourceServiceImpl extends HibernateRepo<Resource, String> implements ResourceService {
    /**
     * 根据ID获取资源明细。
     *
     * @param id 资源ID
     * @return 资源明细
     */
    @Override
    @Transactional(readOnly = true)
    public Resource getResource(String id) throws EntityNotFoundException {
        // MenuServiceImpl.updateMenu uses this to attach a resource to a menu.
        return load(id);
    }

    /**
     * 根据ID获取资源明细。
     *
     * @param ids 资源ID集合
     * @return 资源明细
     */
    @Transactional(readOnly = true)
    public Map<String, Resource> mgetResources(Collection<String> ids) {
        return mget(ids);
    }

    /**
     * 根据名字获取资源明细。
     *
     * @param name 资源名称
     * @return 资源明细
     */
    @Transactional(readOnly = true)
    public Resource getResourceByName(String name) throws EntityNotFoundException {
        // Name is the natural id; a null lookup becomes EntityNotFoundException instead of null.
        Resource resource = getByNaturalId("name", name);
        if (resource == null) {
            throw new EntityNotFoundException(Resource.class, "Resource is not found");
        }
        return resource;
    }

    /**
     * 根据查询条件分页查找资源。
     *
     * @param predicate 查询条件。
     * @param request   分页查询请求。
     * @return 分页查询结果。
     */
    @Transactional(readOnly = true)
    public Page<Resource> findResource(Predicate predicate, Pageable request) {
        return find(predicate, request);
    }

    /**
     * 保存资源信息。
     *
     * @param resource 资源信息。
     * @return 保存后的资源信息。
     */
    @Transactional
    public Resource saveResource(Resource resource) {
        // saveOrUpdate attaches the given instance itself to the session.
        return saveOrUpdate(resource);
    }

    /**
     * 删除多个资源。
     *
     * @param ids 资源 ids 集合。
     */
    @Transactional
    public void removeResource(Collection<String> ids) {
        // All ids are deleted in one transaction, so a failure rolls back the whole batch.
        deleteByIds(ids);
    }


    /**
     * 根据资源名称模糊查询资源结果
     *
     * @param resourceName 资源名称
     * @return 资源集合，名称为空时返回 null
     */
    @Transactional
    public List<Resource> searchResourceByResourceName(String resourceName) {
        // Blank names return null, not an empty list; the term is wrapped in % to match anywhere
        // in the name.
        return (StringUtils.isBlank(resourceName)) ? null : list(hql("from Resource t where name like ?", "%" + resourceName + "%"));
    }

    /**
     * 合并更新资源信息。
     *
     * @param resource 资源信息。
     * @return 合并更新后的资源信息。
     */
    @Transactional
    public Resource mergeResource(Resource resource) {
        // Merge works on a managed copy; use the returned object.
        return merge(resource);
    }

}
