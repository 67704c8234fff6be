package cn.syvatec.egovplat.service;

/**
 * 业务服务。
 */
public interface BusinessService {
}
