package cn.syvatec.egovplat.service;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.model.bpm.ProcessDefine;

import java.io.InputStream;

/**
 * 流程定义服务。
 */
public interface ProcessDefineService {

    /**
     * 根据流程定义ID获取流程定义。
     *
     * @param processDefineId 流程定义ID
     * @return 流程定义，不存在时为 null
     */
    ProcessDefine getProcessDefine(String processDefineId);

    /**
     * 根据 Activiti 流程定义 key 获取流程定义。
     *
     * @param processDefineKey 流程定义 key
     * @return 流程定义，不存在时为 null
     */
    ProcessDefine getProcessDefineByBpmKey(String processDefineKey);

    /**
     * 保存流程定义，并记录创建、更新时间。
     *
     * @param processDefine 流程定义
     * @return 保存后的流程定义
     */
    ProcessDefine saveProcessDefine(ProcessDefine processDefine);

    /**
     * 根据部署流程id启动流程。
     *
     * @param processDefinitionId 部署流程id
     * @param businessKey         业务键id
     * @return 流程实例id
     */
    String startProcessInstanceById(String processDefinitionId, String businessKey);

    /**
     * 获取流程图。
     *
     * @param processDefineDbId 数据库中流程定义id
     * @return 流程图输入流
     */
    InputStream getProcessDefineDiagram(String processDefineDbId);

    /**
     * 获取BPMN文件（xml文件）输入流。
     *
     * @param processDefinitionDbId 数据库中流程定义id
     * @return BPMN文件输入流
     */
    InputStream getProcessDefineBPMNXml(String processDefinitionDbId);

    /**
     * 部署流程文件并记录流程定义。
     *
     * @param name 文件名
     * @param in   文件内容
     * @return 流程定义
     */
    ProcessDefine createProcessDefine(String name, InputStream in) throws Exception;

    /**
     * 保存流程定义。
     *
     * @param processDefine 流程定义
     * @return 流程定义
     */
    ProcessDefine createProcessDefine(ProcessDefine processDefine);

    /**
     * 获取流程定义Model的编辑源。
     *
     * @param processDefinitionDbId 数据库中流程定义id
     * @return 编辑源
     */
    byte[] getProcessDefineModelEditorSource(String processDefinitionDbId);

    /**
     * 以新的 BPMN 和流程图更新流程定义。
     *
     * @param id      数据库中流程定义id
     * @param xml     BPMN 内容
     * @param diagram 流程图
     * @return 流程定义
     */
    ProcessDefine updateProcessDefine(String id, byte[] xml, byte[] diagram) throws Exception;

    /**
     * 删除流程部署，流程定义标记为删除。
     *
     * @param processDefineDbId 数据库中流程定义id
     */
    void deleteProcessDefine(String processDefineDbId);

    /**
     * 分页查询未删除的流程定义，新的在前。
     *
     * @param pageable 数据页面请求参数
     * @return 流程定义 Page 对象
     */
    Page<ProcessDefine> findProcessDefines(Pageable pageable);
}
