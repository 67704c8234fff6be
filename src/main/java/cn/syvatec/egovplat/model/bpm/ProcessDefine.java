/*
 * Local JPA record that points at an Activiti process definition. The process key stays fixed,
 * while the definition id is replaced with each new deployment. The record also keeps a display
 * name, an optional editor model id, a status and creation and update times.
 */
package cn.syvatec.egovplat.model.bpm;

import cn.syvatec.egovplat.core.bean.IdEntity;
import cn.syvatec.egovplat.core.bean.Status;

import java.util.Date;

import javax.persistence.Entity;

/**
 * 流程定义记录，对应一个 Activiti 流程定义。
 */
@Entity
public class ProcessDefine extends IdEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Activiti's versioned definition id; each redeployment of the key gives a new one.
     */
    private String bpmProcDefId;
    /**
     * Key shared by every version of the process; the service finds existing records by it.
     */
    private String bpmProcDefKey;
    private String bpmProcDefModelId;
    private String procDefName;
    /**
     * New records start ENABLED; the value is persisted by ordinal.
     */
    private Status status = Status.ENABLED;
    private Date createAt;
    private Date updateAt;

    public String getBpmProcDefId() {
        return bpmProcDefId;
    }

    public void setBpmProcDefId(String bpmProcDefId) {
        this.bpmProcDefId = bpmProcDefId;
    }

    public String getBpmProcDefKey() {
        return bpmProcDefKey;
    }

    public void setBpmProcDefKey(String bpmProcDefKey) {
        this.bpmProcDefKey = bpmProcDefKey;
    }

    public String getBpmProcDefModelId() {
        return bpmProcDefModelId;
    }

    public void setBpmProcDefModelId(String bpmProcDefModelId) {
        this.bpmProcDefModelId = bpmProcDefModelId;
    }

    public String getProcDefName() {
        return procDefName;
    }

    public void setProcDefName(String procDefName) {
        this.procDefName = procDefName;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Date getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Date createAt) {
        this.createAt = createAt;
    }

    public Date getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(Date updateAt) {
        this.updateAt = updateAt;
    }
}
