/*
 * Wraps Activiti's runtime, history and task services to start process instances and to read
 * running instances, the paged history of all instances, and each instance's activities, tasks and
 * comments. The three engine services arrive through setters and must all be set before any method
 * runs. Each method makes one engine call or query of its own, with reads marked read-only and
 * starts run in a writing transaction.
 */
package cn.syvatec.egovplat.server.bpm.impl;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.PageImpl;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.server.bpm.BpmProcessInstanceService;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Comment;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程实例，基于 Activiti 的 RuntimeService、HistoryService 和 TaskService。
 */
public class BpmProcessInstanceServiceImpl implements BpmProcessInstanceService {
    private RuntimeService runtimeService;
    private HistoryService historyService;
    private TaskService taskService;

    public void setRuntimeService(RuntimeService runtimeService) {
        this.runtimeService = runtimeService;
    }

    public void setHistoryService(HistoryService historyService) {
        this.historyService = historyService;
    }

    public void setTaskService(TaskService taskService) {
        this.taskService = taskService;
    }

    @Override
    @Transactional(readOnly = true)
    public ProcessInstance getProcess(String executionId) {
        // Queries only running instances, so a finished instance or an unknown id yields null; the
        // argument is matched as a process instance id.
        return runtimeService.createProcessInstanceQuery().processInstanceId(executionId).singleResult();
    }

    @Override
    @Transactional
    public String startProcessInstanceById(String processDefinitionId, String businessKey) {
        return runtimeService.startProcessInstanceById(processDefinitionId, businessKey).getId();
    }

    /**
     * 根据流程key启动流程，变量为 JSON 对象。
     */
    @Override
    @Transactional
    public String startProcessInstanceByKey(String businessKey, String variables) {
        // The first argument is passed as the process definition key, so the latest deployed
        // version of that definition starts with no business key set; the JSON text becomes the
        // variable map.
        return runtimeService.startProcessInstanceByKey(businessKey, JSON.parseObject(variables)).getId();
    }

    @Override
    @Transactional(readOnly = true)
    public Page<HistoricProcessInstance> getAllProjects(Pageable pageable) {
        // Newest first: with offset 20 and size 10 this returns the 21st to 30th most recently
        // started instances, while the total comes from a separate unfiltered count.
        List<HistoricProcessInstance> list = historyService.createHistoricProcessInstanceQuery()
                .orderByProcessInstanceStartTime().desc().listPage(pageable.getOffset(), pageable.getSize());
        return new PageImpl<HistoricProcessInstance>(list, historyService.createHistoricProcessInstanceQuery().count(), pageable);
    }

    @Override
    @Transactional(readOnly = true)
    public List<HistoricActivityInstance> getActivityByProcessInstance(String processInstanceId) {
        // Ascending start time lists activities in the order the engine entered them.
        return historyService.createHistoricActivityInstanceQuery().processInstanceId(processInstanceId)
                .orderByHistoricActivityInstanceStartTime().asc().list();
    }

    @Override
    @Transactional(readOnly = true)
    public List<HistoricTaskInstance> getTaskByProcessInstance(String processInstanceId) {
        return historyService.createHistoricTaskInstanceQuery().processInstanceId(processInstanceId)
                .orderByHistoricTaskInstanceStartTime().asc().list();
    }

    @Override
    @Transactional(readOnly = true)
    public List<Comment> getCommentsByProcessInstance(String processInstanceId) {
        return taskService.getProcessInstanceComments(processInstanceId);
    }
}
