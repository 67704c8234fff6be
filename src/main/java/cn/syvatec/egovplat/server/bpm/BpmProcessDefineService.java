package cn.syvatec.egovplat.server.bpm;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.model.bpm.ProcessDefine;

import java.io.InputStream;
import java.util.List;

import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.Model;
import org.activiti.engine.repository.ProcessDefinition;

/**
 * 流程定义
 *
 */
public interface BpmProcessDefineService {
    /**
     * 获取流程定义列表
     *
     * @return
     */
    Page<ProcessDefinition> getProcessDefine(Pageable pageable);

    /**
     * @param fileName
     * @param inputStream
     * @throws Exception
     */
    ProcessDefine createProcessDefine(String fileName, InputStream inputStream) throws Exception;

    /**
     * 保存流程定义
     *
     * @param processDefine
     */
    ProcessDefine createProcessDefine(ProcessDefine processDefine);

    /**
     * 更新流程定义
     *
     * @param id
     * @param bpmnBytes
     * @param pngBytes
     * @throws Exception
     */
    ProcessDefine updateProcessDefine(String id,byte[] bpmnBytes,byte[] pngBytes) throws Exception;

    /**
     * 根据部署ID创建流程定义
     *
     * @param deploymentId
     * @return
     */
    ProcessDefinition createProcessDefine(String deploymentId) throws Exception;

    /**
     * @param id
     */
    void deleteProcessDefine(String id);

    /**
     * 删除流程定义
     *
     * @param deploymentId
     */
    void deleteProcessDefineByDeploymentId(String deploymentId);

    /**
     * 获取流程定义
     *
     * @param id
     * @return
     */
    ProcessDefinition getProcessDefine(String id);

    /**
     * 获取指定类型流程定义列表
     *
     * @param key
     * @return
     */
    List<ProcessDefinition> getProcessDefines(String key);

    /**
     * 获取流程定义图
     *
     * @param id
     * @return
     */
    InputStream getProcessDefineDiagram(String id);

    /**
     * 获取流程定义BPMN XML
     *
     * @param id
     * @return
     */
    InputStream getProcessDefineBPMNXml(String id, String type);

    /**
     * 获取流程定义Model
     *
     * @param modelId
     * @return
     */
    byte[] getProcessDefineModelEditorSource(String modelId);

    /**
     * 保存流程定义Model
     *
     * @param model
     */
    void saveProcessDefineModel(Model model);

    /**
     * 根据ID获取流程定义Model
     *
     * @param modelId
     * @return
     */
    Model getProcessDefineModelByModelId(String modelId);

    /**
     * 根据流程定义ID获取流程定义Model
     *
     * @param processDefinitionId
     * @return
     */
    Model getProcessDefineModelByProcessDefinitionId(String processDefinitionId);

    /**
     * 创建流程定义Model
     *
     * @param name
     * @param key
     * @param description
     * @return
     */
    Model createProcessDefineModel(String name, String key, String description, InputStream inputStream) throws Exception;

    /**
     * 更新流程定义Model
     *
     * @param model
     * @param inputStream
     * @return
     */
    Model updateProcessDefineModel(Model model, InputStream inputStream) throws Exception;

    /**
     * 根据流程定义创建流程定义Model
     *
     * @param id
     * @return
     */
    Model createProcessDefineModelByProcessDefine(String id) throws Exception;

    /**
     * 创建流程定义Model
     *
     * @param name
     * @param key
     * @param description
     * @return
     */
    Model createProcessDefineModel(String name, String key, String description);

    /**
     * Takes the model ID used by getProcessDefineModelByModelId, not a process definition ID.
     * Bytes passed here should be what getProcessDefineModelEditorSource returns for the same
     * model, since both name the same editor source.
     */
    void addProcessDefineModelEditorSource(String modelId, byte[] editorSource);

    /**
     * Stores editorSourceExtra for the model separately from its editor source, like Activiti's
     * addModelEditorSourceExtra. Writing one does not replace the other, so updating a model may
     * need both calls with the same model ID.
     */
    void addProcessDefineModelEditorSourceExtra(String modelId, byte[] editorSourceExtra);

    /**
     * @param id
     * @return
     */
    Deployment getProcessDefineDeployment(String id);
}
