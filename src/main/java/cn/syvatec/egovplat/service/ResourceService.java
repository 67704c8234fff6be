package cn.syvatec.egovplat.service;

import cn.syvatec.egovplat.core.ex.EntityNotFoundException;
import cn.syvatec.egovplat.model.manage.Resource;

/**
 * 资源服务。
 */
public interface ResourceService {

    /**
     * 根据ID获取资源明细。
     *
     * @param id 资源ID
     * @return 资源明细
     */
    Resource getResource(String id) throws EntityNotFoundException;
}
