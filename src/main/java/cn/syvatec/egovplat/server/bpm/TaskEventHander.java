/*
 * Carries a per-activity choice of users from when targets are picked to when the resulting task
 * is created. putTaskCandidateUsers must run first and stores each changed target as a local
 * execution variable named "taskevent_" plus the activity id. excuteEvent reads that variable by
 * the task's definition key, trims the task's candidate users to match, then removes it.
 */
package cn.syvatec.egovplat.server.bpm;

import cn.syvatec.egovplat.core.bpm.model.ActivityModel;
import cn.syvatec.egovplat.core.bpm.model.TransListModel;

import java.util.ArrayList;
import java.util.List;

import org.activiti.engine.RuntimeService;
import org.activiti.engine.TaskService;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.IdentityLink;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TaskEventHander{
	Logger logger = LoggerFactory.getLogger(TaskEventHander.class);
	private static  final String TaskEvent="taskevent_";
	private BpmTaskService bpmTaskService;
	private BpmProcessInstanceService bpmProcessInstanceService;

	private RuntimeService runtimeService;
	private TaskService taskService;

	public void setBpmTaskService(BpmTaskService bpmTaskService) {
		this.bpmTaskService = bpmTaskService;
	}


	public void setBpmProcessInstanceService(BpmProcessInstanceService bpmProcessInstanceService) {
		this.bpmProcessInstanceService = bpmProcessInstanceService;
	}

	public void setTaskService(TaskService taskService) {
		this.taskService = taskService;
	}

	public void setRuntimeService(RuntimeService runtimeService) {
		this.runtimeService = runtimeService;
	}

	public void putTaskCandidateUsers(String executionId, TransListModel targets){
		for (ActivityModel activityModel:targets.getActivityModelList()){
			ProcessInstance processInstance= bpmProcessInstanceService.getProcess(executionId);
			ActivityModel definedModel = bpmTaskService.getActivityModel(processInstance.getProcessDefinitionId(),activityModel.getId());
			// Only activities whose users differ from the definition are stored, so an unchanged
			// one leaves no variable and its task keeps the defined candidates.
			if(definedModel.hasDifference(activityModel)) {
				runtimeService.setVariableLocal(executionId, TaskEvent + activityModel.getId(), activityModel);
			}
		}
	}

	public void excuteEvent(String executionId,String taskId,String taskkey){
		Object obj = runtimeService.getVariableLocal(executionId, TaskEvent + taskkey);//执行和任务一一对应
		if(obj!=null){
			ActivityModel activityModel=(ActivityModel)obj;

			logger.debug("----处理任务候选人-----");
			List<IdentityLink> identityLinkList= taskService.getIdentityLinksForTask(taskId);
			List<String> deleteUserIds=new ArrayList<String>();
			for(IdentityLink identityLink:identityLinkList){
				logger.debug(ToStringBuilder.reflectionToString(identityLink));
				if(identityLink.getUserId()==null) continue;//候选组不是候选人
				// With one chosen user, every candidate user is dropped, that user included, and
				// that user is then set as assignee. With several, only candidates outside the
				// list are dropped; with none, nothing is removed. Example: users [u2] with
				// candidates u1 and u3 drops both and assigns u2, while users [u1,u2] drops only
				// u3.
				if(activityModel.getUserIds().size()==1){//设置办理人时，删除其他不符合的候选人
					deleteUserIds.add(identityLink.getUserId());
				}else if((activityModel.getUserIds().size()>1)&&(!activityModel.getUserIds().contains(identityLink.getUserId()))){//删除不符合的候选人
					deleteUserIds.add(identityLink.getUserId());
				}
			}
			for (String userId:deleteUserIds){//删除不符合的候选人
				taskService.deleteCandidateUser(taskId, userId);
			}

			if(activityModel.getUserIds().size()==1){
				taskService.setAssignee(taskId,activityModel.getUserIds().get(0));//设置办理人
			}
			// Removing the variable makes the choice apply to one task creation only.
			runtimeService.removeVariableLocal(executionId,TaskEvent+activityModel.getId());//移除变量
		}
	}
}
