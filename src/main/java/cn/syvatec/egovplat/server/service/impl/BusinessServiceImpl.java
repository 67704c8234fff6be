package cn.syvatec.egovplat.server.service.impl;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.core.ex.EntityNotFoundException;
import cn.syvatec.egovplat.core.support.hibernate.HibernateRepo;
import cn.syvatec.egovplat.model.bpm.Business;
import cn.syvatec.egovplat.service.BusinessService;

import com.mysema.query.types.Predicate;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * 业务服务实现
 */
public class BusinessServiceImpl extends HibernateRepo<Business, String> implements BusinessService {

    /**
     * 根据ID获取业务明细。
     *
     * @param id 业务ID
     * @return 业务明细
     */
    @Transactional(readOnly = true)
    public Business getBusiness(String id) throws EntityNotFoundException {
        // Unlike getBusinessByName, there is no null check; a missing id is left to load.
        return load(id);
    }

    /**
     * 根据ID获取业务明细。
     *
     * @param ids 业务ID集合
     * @return 业务明细
     */
    @Transactional(readOnly = true)
    public Map<String, Business> mgetBusinesses(Collection<String> ids) {
        return mget(ids);
    }

    /**
     * 根据名字获取业务明细。
     *
     * @param name 业务名称
     * @return 业务明细
     */
    @Transactional(readOnly = true)
    public Business getBusinessByName(String name) throws EntityNotFoundException {
        // Name is the natural id; a null lookup becomes EntityNotFoundException, so callers never
        // receive null.
        Business business = getByNaturalId("name", name);
        if (business == null) {
            throw new EntityNotFoundException(Business.class, "Business is not found");
        }
        return business;
    }

    /**
     * 根据查询条件分页查找业务。
     *
     * @param predicate 查询条件。
     * @param request   分页查询请求。
     * @return 分页查询结果。
     */
    @Transactional(readOnly = true)
    public Page<Business> findBusiness(Predicate predicate, Pageable request) {
        return find(predicate, request);
    }

    /**
     * 保存业务信息。
     *
     * @param business 业务信息。
     * @return 保存后的业务信息。
     */
    @Transactional
    public Business saveBusiness(Business business) {
        // saveOrUpdate attaches the given instance itself to the session.
        return saveOrUpdate(business);
    }

    /**
     * 删除多个业务。
     *
     * @param ids 业务 ids 集合。
     */
    @Transactional
    public void removeBusiness(Collection<String> ids) {
        // All ids are deleted in one transaction, so a failure rolls back the whole batch.
        deleteByIds(ids);
    }


    /**
     * 根据业务名称模糊查询业务结果
     *
     * @param businessName 业务名称
     * @return 业务集合，名称为空时返回 null
     */
    @Transactional(readOnly = true)
    public List<Business> searchBusinessByBusinessName(String businessName) {
        // Blank names return null, not an empty list. The term is wrapped in % so it matches
        // anywhere in the name; % or _ inside it still act as wildcards.
        return (StringUtils.isBlank(businessName)) ? null : list(hql("from Business t where name like ?", "%" + businessName + "%"));
    }

    /**
     * 合并更新业务信息。
     *
     * @param business 业务信息。
     * @return 合并更新后的业务信息。
     */
    @Transactional
    public Business mergeBusiness(Business business) {
        // Merge copies state onto a managed instance; callers must use the returned object, not
        // the argument.
        return merge(business);
    }
}
