/*
 * Gives the Activiti engine each new id from the platform helper UUID.hex32.
 */
package cn.syvatec.egovplat.server.bpm;

import cn.syvatec.egovplat.core.util.UUID;

import org.activiti.engine.impl.cfg.IdGenerator;

/**
 * activiti id生成使用<br>
 */
public class UUIDGenerator implements IdGenerator {
    @Override
    public String getNextId() {
        return UUID.hex32();
    }
}
