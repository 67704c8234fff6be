/*
 * Reordering or inserting constants changes what stored ordinals mean.
 */
package cn.syvatec.egovplat.core.bean;

/**
 * 数据状态，以序号保存。
 */
public enum Status {
    ENABLED, DELETED
}
