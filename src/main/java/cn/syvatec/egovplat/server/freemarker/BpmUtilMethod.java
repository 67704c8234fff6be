/*
 * Exposes process-definition, deployment, model and running-instance lookups as plain methods,
 * passing each call to an injected process-define or process-instance service. Both setters must
 * be called before these methods are used.
 */
package cn.syvatec.egovplat.server.freemarker;

import cn.syvatec.egovplat.server.bpm.BpmProcessDefineService;
import cn.syvatec.egovplat.server.bpm.BpmProcessInstanceService;

import java.util.List;

import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.Model;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.runtime.ProcessInstance;
import org.apache.commons.lang.StringUtils;

public class BpmUtilMethod {
    private BpmProcessInstanceService bpmProcessInstanceService;
    private BpmProcessDefineService bpmProcessDefineService;

    public void setBpmProcessInstanceService(BpmProcessInstanceService bpmProcessInstanceService) {
        this.bpmProcessInstanceService = bpmProcessInstanceService;
    }

    public void setBpmProcessDefineService(BpmProcessDefineService bpmProcessDefineService) {
        this.bpmProcessDefineService = bpmProcessDefineService;
    }

    /**
     * Returns the last definition in the service's list, which is the only one when the list has
     * one entry. With three definitions, index 2 is returned. An empty list reaches get(-1), which
     * throws IndexOutOfBoundsException.
     */
    public ProcessDefinition getProcessDefineFromRepository(String deploymentId) {
        List<ProcessDefinition> processDefinitionList = bpmProcessDefineService.getProcessDefines(deploymentId);
        if (processDefinitionList.size() == 1) return processDefinitionList.get(0);
        else
            return processDefinitionList.get(processDefinitionList.size() - 1);
    }

    public ProcessInstance getProcessInstance(String processId) {
        return bpmProcessInstanceService.getProcess(processId);
    }

    public ProcessDefinition getProcessDefine(String processDefinitionId) {
        // A blank id returns null without calling the service.
        if (StringUtils.isBlank(processDefinitionId)) return null;
        return bpmProcessDefineService.getProcessDefine(processDefinitionId);
    }

    public Deployment getProcessDeployment(String deploymentId) {
        return bpmProcessDefineService.getProcessDefineDeployment(deploymentId);
    }

    public Model getProcessDefineModel(String processDefinitionId) {
        return bpmProcessDefineService.getProcessDefineModelByProcessDefinitionId(processDefinitionId);
    }


}
