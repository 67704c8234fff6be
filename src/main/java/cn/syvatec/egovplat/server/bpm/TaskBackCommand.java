/*
 * Moves a running execution back to earlier activities inside an Activiti command. It ends the
 * current activity's scope and its history record with the reason "back". Then the same execution
 * enters each activity named in the transition list.
 */
package cn.syvatec.egovplat.server.bpm;

import cn.syvatec.egovplat.core.bpm.model.ActivityModel;
import cn.syvatec.egovplat.core.bpm.model.TransListModel;

import org.activiti.engine.impl.interceptor.Command;
import org.activiti.engine.impl.interceptor.CommandContext;
import org.activiti.engine.impl.persistence.entity.ExecutionEntity;
import org.activiti.engine.impl.persistence.entity.HistoricActivityInstanceEntity;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.impl.pvm.process.ProcessDefinitionImpl;

public class TaskBackCommand implements Command<ExecutionEntity> {

    String executionId;
    String taskId;
    TransListModel transListModel;

    public TaskBackCommand(String executionId, String taskId, TransListModel transListModel) {
        this.executionId = executionId;
        this.taskId = taskId;
        this.transListModel = transListModel;
    }

    @Override
    public ExecutionEntity execute(CommandContext commandContext) {
        ExecutionEntity executionEntity = commandContext.getExecutionEntityManager().findExecutionById(executionId);
        executionEntity.destroyScope("back");
        // The history lookup uses the activity id still on the execution, so it must come before
        // the loop, which moves the execution to other activities.
        HistoricActivityInstanceEntity historicActivityInstanceEntity = commandContext.getHistoricActivityInstanceEntityManager().findHistoricActivityInstance(executionEntity.getActivityId(), executionEntity.getProcessInstanceId());
        historicActivityInstanceEntity.markEnded("back");
        ProcessDefinitionImpl processDefinition = executionEntity.getProcessDefinition();
        // Activities are entered in list order, each on this one execution.
        for (ActivityModel activityModel : transListModel.getActivityModelList()) {
            ActivityImpl backActivity = processDefinition.findActivity(activityModel.getId());
            executionEntity.executeActivity(backActivity);
        }

        return executionEntity;
    }
}
