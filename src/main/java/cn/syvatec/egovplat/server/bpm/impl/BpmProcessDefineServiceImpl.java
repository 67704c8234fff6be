/*
 * Manages process definitions and editor models through Activiti's RepositoryService and keeps one
 * local ProcessDefine record per process key in step with the latest deployment. Deploying a file
 * or new BPMN bytes creates a deployment, reads back the definition it produced, and stores that
 * definition's id on the record through ProcessDefineService. Model methods save a model first and
 * then attach editor source, because the source is stored against the model's id.
 */
package cn.syvatec.egovplat.server.bpm.impl;

import cn.syvatec.egovplat.core.bean.Status;
import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.PageImpl;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.model.bpm.ProcessDefine;
import cn.syvatec.egovplat.server.bpm.BpmProcessDefineService;
import cn.syvatec.egovplat.service.ProcessDefineService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.activiti.engine.RepositoryService;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.DeploymentBuilder;
import org.activiti.engine.repository.Model;
import org.activiti.engine.repository.ProcessDefinition;
import org.apache.commons.io.IOUtils;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程定义，基于 Activiti 的 RepositoryService。
 */
public class BpmProcessDefineServiceImpl implements BpmProcessDefineService {
    /**
     * Both collaborators are set through setters and must be present before any call.
     */
    private RepositoryService repositoryService;
    private ProcessDefineService processDefineService;

    public void setRepositoryService(RepositoryService repositoryService) {
        this.repositoryService = repositoryService;
    }

    public void setProcessDefineService(ProcessDefineService processDefineService) {
        this.processDefineService = processDefineService;
    }

    @Override
    @Transactional(readOnly = true)
    public Page<ProcessDefinition> getProcessDefine(Pageable pageable) {
        // Sorted by key ascending, then version descending, so the newest version of each key
        // comes first; listPage takes P's offset and size as first result and maximum count.
        List<ProcessDefinition> list = repositoryService.createProcessDefinitionQuery().orderByProcessDefinitionKey().asc()
                .orderByProcessDefinitionVersion().desc().listPage(pageable.getOffset(), pageable.getSize());
        // The total comes from a separate count over all definitions and all versions.
        return new PageImpl<ProcessDefinition>(list, repositoryService.createProcessDefinitionQuery().count(), pageable);
    }

    /**
     * 部署流程文件，并按流程 key 记录（或更新）流程定义。
     */
    @Override
    @Transactional
    public ProcessDefine createProcessDefine(String fileName, InputStream inputStream) throws Exception {
        // The file name names both the deployment and its resource; Activiti parses process
        // definitions only from resources ending in .bpmn20.xml or .bpmn.
        Deployment deployment = repositoryService.createDeployment().name(fileName).addInputStream(fileName, inputStream).deploy();
        // Reads back the definition created by this deployment; Activiti's singleResult throws if
        // the deployment holds more than one.
        ProcessDefinition processDefinition = createProcessDefine(deployment.getId());
        // Records are matched by key, so redeploying the same key updates the existing row instead
        // of adding a new one.
        ProcessDefine processDefine = processDefineService.getProcessDefineByBpmKey(processDefinition.getKey());
        if (processDefine == null) {
            processDefine = new ProcessDefine();
            processDefine.setBpmProcDefKey(processDefinition.getKey());
        }
        processDefine.setBpmProcDefId(processDefinition.getId());
        // Falls back to the key when the BPMN gives the process no name.
        processDefine.setProcDefName(processDefinition.getName() == null ? processDefinition.getKey() : processDefinition.getName());
        // Redeploying re-enables a record that was marked DELETED.
        processDefine.setStatus(Status.ENABLED);
        return createProcessDefine(processDefine);
    }

    @Override
    @Transactional
    public ProcessDefine createProcessDefine(ProcessDefine processDefine) {
        return processDefineService.saveProcessDefine(processDefine);
    }

    /**
     * 以新的 BPMN 和流程图重新部署流程定义。
     */
    @Override
    @Transactional
    public ProcessDefine updateProcessDefine(String id, byte[] bpmnBytes, byte[] pngBytes) throws Exception {
        // id here is the local record's id, not an Activiti id.
        ProcessDefine processDefine = processDefineService.getProcessDefine(id);
        // Key "leave" gives resource "leave.bpmn20.xml" and diagram "leave.png"; the suffix makes
        // Activiti parse the resource as a process.
        String name = processDefine.getBpmProcDefKey() + ".bpmn20.xml";
        DeploymentBuilder builder = repositoryService.createDeployment().name(name).addInputStream(name, new ByteArrayInputStream(bpmnBytes));
        if (pngBytes != null) {
            builder.addInputStream(processDefine.getBpmProcDefKey() + ".png", new ByteArrayInputStream(pngBytes));
        }
        // Deploys, reads the definition this deployment produced, and stores its id. The earlier
        // deployment is kept, so getProcessDefines still lists the older versions.
        processDefine.setBpmProcDefId(createProcessDefine(builder.deploy().getId()).getId());
        return createProcessDefine(processDefine);
    }

    @Override
    @Transactional(readOnly = true)
    public ProcessDefinition createProcessDefine(String deploymentId) throws Exception {
        // Looks up the definition in the given deployment; returns null when there is none.
        return repositoryService.createProcessDefinitionQuery().deploymentId(deploymentId).singleResult();
    }

    @Override
    @Transactional
    public void deleteProcessDefine(String id) {
        // id is an Activiti definition id; the whole deployment it came from is removed, together
        // with any other definitions in it.
        deleteProcessDefineByDeploymentId(getProcessDefine(id).getDeploymentId());
    }

    @Override
    @Transactional
    public void deleteProcessDefineByDeploymentId(String deploymentId) {
        // The true flag cascades the delete to the process instances and history of that
        // deployment.
        repositoryService.deleteDeployment(deploymentId, true);
    }

    @Override
    @Transactional(readOnly = true)
    public ProcessDefinition getProcessDefine(String id) {
        return repositoryService.createProcessDefinitionQuery().processDefinitionId(id).singleResult();
    }

    @Override
    @Transactional(readOnly = true)
    public List<ProcessDefinition> getProcessDefines(String key) {
        // Returns every version of the key, oldest first.
        return repositoryService.createProcessDefinitionQuery().processDefinitionKey(key).orderByProcessDefinitionVersion().asc().list();
    }

    @Override
    @Transactional(readOnly = true)
    public InputStream getProcessDefineDiagram(String id) {
        // id is a definition id; returns the stored diagram stream.
        return repositoryService.getProcessDiagram(id);
    }

    @Override
    @Transactional(readOnly = true)
    public InputStream getProcessDefineBPMNXml(String id, String type) {
        // Passes id to Activiti as the deployment id and type as the resource name;
        // createProcessDefineModelByProcessDefine passes a definition's deployment id and resource
        // name.
        return repositoryService.getResourceAsStream(id, type);
    }

    @Override
    @Transactional(readOnly = true)
    public byte[] getProcessDefineModelEditorSource(String modelId) {
        return repositoryService.getModelEditorSource(modelId);
    }

    @Override
    @Transactional
    public void saveProcessDefineModel(Model model) {
        repositoryService.saveModel(model);
    }

    @Override
    @Transactional(readOnly = true)
    public Model getProcessDefineModelByModelId(String modelId) {
        return repositoryService.getModel(modelId);
    }

    @Override
    @Transactional(readOnly = true)
    public Model getProcessDefineModelByProcessDefinitionId(String processDefinitionId) {
        // Finds the model whose deploymentId matches the definition's deployment, which
        // createProcessDefineModelByProcessDefine sets.
        return repositoryService.createModelQuery().deploymentId(getProcessDefine(processDefinitionId).getDeploymentId()).singleResult();
    }

    @Override
    @Transactional
    public Model createProcessDefineModel(String name, String key, String description, InputStream inputStream) throws Exception {
        Model model = createProcessDefineModel(name, key, description);
        return updateProcessDefineModel(model, inputStream);
    }

    @Override
    @Transactional
    public Model updateProcessDefineModel(Model model, InputStream inputStream) throws Exception {
        // Saves first so the model has an id for addModelEditorSource. The whole stream is read
        // into memory, and the caller keeps ownership of the stream.
        saveProcessDefineModel(model);
        addProcessDefineModelEditorSource(model.getId(), IOUtils.toByteArray(inputStream));
        return model;
    }

    @Override
    @Transactional
    public Model createProcessDefineModelByProcessDefine(String id) throws Exception {
        ProcessDefinition processDefinition = getProcessDefine(id);
        // The editor source is the deployed BPMN resource, and the name, key and description are
        // copied from the definition.
        Model model = createProcessDefineModel(processDefinition.getName(), processDefinition.getKey(), processDefinition.getDescription(),
                getProcessDefineBPMNXml(processDefinition.getDeploymentId(), processDefinition.getResourceName()));
        // Links the model to the deployment, which getProcessDefineModelByProcessDefinitionId
        // later matches on; the second save persists the link.
        model.setDeploymentId(processDefinition.getDeploymentId());
        saveProcessDefineModel(model);
        return model;
    }

    @Override
    @Transactional
    public Model createProcessDefineModel(String name, String key, String description) {
        // newModel only builds an unsaved instance; saving it assigns the id.
        Model model = repositoryService.newModel();
        model.setName(name);
        model.setKey(key);
        model.setMetaInfo(description);
        saveProcessDefineModel(model);
        return model;
    }

    @Override
    @Transactional
    public void addProcessDefineModelEditorSource(String modelId, byte[] editorSource) {
        repositoryService.addModelEditorSource(modelId, editorSource);
    }

    @Override
    @Transactional
    public void addProcessDefineModelEditorSourceExtra(String modelId, byte[] editorSourceExtra) {
        repositoryService.addModelEditorSourceExtra(modelId, editorSourceExtra);
    }

    @Override
    @Transactional(readOnly = true)
    public Deployment getProcessDefineDeployment(String id) {
        // id here is a deployment id; returns null when no deployment has it.
        return repositoryService.createDeploymentQuery().deploymentId(id).singleResult();
    }
}
