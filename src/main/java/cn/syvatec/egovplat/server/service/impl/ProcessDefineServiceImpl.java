/*
 * Keeps a database record for each process definition alongside the Activiti engine's own
 * definition, and links the two. Lookups by record id fetch the record, then follow the engine ids
 * stored on it (definition and model) into the BPM services to get diagrams, BPMN XML and editor
 * source. Creation, update and instance start go straight to the BPM services. Deletion removes
 * the engine deployment but only marks the record DELETED, and the paged listing leaves such
 * records out.
 */
package cn.syvatec.egovplat.server.service.impl;

import cn.syvatec.egovplat.core.bean.Status;
import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.core.support.hibernate.HibernateRepo;
import cn.syvatec.egovplat.model.bpm.ProcessDefine;
import cn.syvatec.egovplat.server.bpm.BpmProcessDefineService;
import cn.syvatec.egovplat.server.bpm.BpmProcessInstanceService;
import cn.syvatec.egovplat.service.ProcessDefineService;

import java.io.InputStream;
import java.util.Calendar;

import org.activiti.engine.repository.ProcessDefinition;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程定义服务实现。
 */
public class ProcessDefineServiceImpl extends HibernateRepo<ProcessDefine, String> implements ProcessDefineService {

    @Autowired
    private BpmProcessDefineService bpmProcessDefineService;

    @Autowired
    private BpmProcessInstanceService bpmProcessInstanceService;

    /**
     * 根据流程定义ID获取流程定义。
     *
     * @param processDefineId 流程定义ID。
     * @return 流程定义。
     */
    @Transactional(readOnly = true)
    @Override
    public ProcessDefine getProcessDefine(String processDefineId) {
        return get(processDefineId);
    }

    @Transactional(readOnly = true)
    @Override
    public ProcessDefine getProcessDefineByBpmKey(String processDefineKey) {
        return getByNaturalId("bpmProcDefKey", processDefineKey);
    }

    @Transactional
    @Override
    public ProcessDefine saveProcessDefine(ProcessDefine processDefine) {
        // A new record gets both timestamps, while an existing one only gets updateAt, so createAt
        // keeps its first value. The two calls read the clock separately and may differ by a few
        // milliseconds.
        if (processDefine.isNew()) {
            processDefine.setCreateAt(Calendar.getInstance().getTime());
            processDefine.setUpdateAt(Calendar.getInstance().getTime());
        } else {
            processDefine.setUpdateAt(Calendar.getInstance().getTime());
        }

        return saveOrUpdate(processDefine);
    }

    /**
     * 根据部署流程id启动流程。
     *
     * @param processDefinitionId 部署流程id
     * @param businessKey         业务键id
     * @return String processInstanceId 实例id
     */
    @Override
    @Transactional
    public String startProcessInstanceById(String processDefinitionId, String businessKey) {
        // Returns the id of the process instance the engine started.
        return bpmProcessInstanceService.startProcessInstanceById(processDefinitionId, businessKey);
    }

    /**
     * 根据流程ID获取该流程定义对应的流程图。
     *
     * @param processDefineDbId 数据库中流程定义id
     * @return 流程图输入流
     */
    @Transactional(readOnly = true)
    @Override
    public InputStream getProcessDefineDiagram(String processDefineDbId) {
        ProcessDefine processDefine = getProcessDefine(processDefineDbId);
        // The argument is the database record id; the diagram itself is fetched with the engine
        // definition id stored on the record.
        return bpmProcessDefineService.getProcessDefineDiagram(processDefine.getBpmProcDefId());
    }

    /**
     * 根据数据库中流程定义id获取BPMN文件（xml文件）输入流。
     *
     * @param processDefinitionDbId 数据库中流程定义id
     * @return BPMN文件输入流
     */
    @Override
    @Transactional(readOnly = true)
    public InputStream getProcessDefineBPMNXml(String processDefinitionDbId) {
        ProcessDefine processDefine = getProcessDefine(processDefinitionDbId);
        // BPMN resources belong to an engine deployment, so the engine definition is loaded first
        // to get its deployment id and resource name.
        ProcessDefinition procDef = bpmProcessDefineService.getProcessDefine(processDefine.getBpmProcDefId());
        return bpmProcessDefineService.getProcessDefineBPMNXml(procDef.getDeploymentId(), procDef.getResourceName());
    }

    @Override
    @Transactional
    public ProcessDefine createProcessDefine(String name, InputStream in) throws Exception {
        return bpmProcessDefineService.createProcessDefine(name, in);
    }

    @Override
    @Transactional
    public ProcessDefine createProcessDefine(ProcessDefine processDefine) {
        return bpmProcessDefineService.createProcessDefine(processDefine);
    }

    @Override
    @Transactional(readOnly = true)
    public byte[] getProcessDefineModelEditorSource(String processDefinitionDbId) {
        ProcessDefine processDefine = getProcessDefine(processDefinitionDbId);
        // Editor source is keyed by the engine model id kept on the record, not by the definition
        // id.
        return bpmProcessDefineService.getProcessDefineModelEditorSource(processDefine.getBpmProcDefModelId());
    }

    @Override
    @Transactional
    public ProcessDefine updateProcessDefine(String id, byte[] xml, byte[] diagram) throws Exception {
        return bpmProcessDefineService.updateProcessDefine(id, xml, diagram);
    }

    @Override
    @Transactional
    public void deleteProcessDefine(String processDefineDbId) {
        ProcessDefine processDefine = get(processDefineDbId);
        ProcessDefinition processDef = bpmProcessDefineService.getProcessDefine(processDefine.getBpmProcDefId());
        String deployId = processDef.getDeploymentId();
        // Deleting the deployment takes its engine definitions with it. The record is kept and
        // marked DELETED instead.
        bpmProcessDefineService.deleteProcessDefineByDeploymentId(deployId);
        if (processDefine != null) {
            processDefine.setStatus(Status.DELETED);
        }
        // Saving through saveProcessDefine also moves updateAt to the time of deletion.
        saveProcessDefine(processDefine);
    }

    /**
     * 分页查询流程定义列表数据。
     *
     * @param pageable 数据页面请求参数
     * @return 流程定义 Page 对象
     */
    @Transactional(readOnly = true)
    @Override
    public Page<ProcessDefine> findProcessDefines(Pageable pageable) {
        // Status is compared by ordinal, the enum's position, so reordering the Status constants
        // would change which rows count as deleted.
        StringBuffer hql = new StringBuffer("from ProcessDefine t where status <>" + Status.DELETED.ordinal());
        hql.append(" order by updateAt desc");
        // The most recently saved definitions come first, because every save refreshes updateAt.
        return findByHql(hql.toString(), pageable);
    }
}
