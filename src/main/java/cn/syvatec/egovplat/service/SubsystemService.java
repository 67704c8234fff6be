package cn.syvatec.egovplat.service;

/**
 * 应用系统服务。
 */
public interface SubsystemService {
}
