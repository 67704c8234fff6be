/*
 * Wraps the Activiti engine's task, repository, management and history services to page, fetch,
 * complete, claim and send back tasks, and to describe the activities around a task. The engine
 * services and the event handler arrive through setters and must all be set before any method
 * runs. getTransList and getBackTranList both load the task's process definition, find the task's
 * activity and turn each neighbouring activity into an ActivityModel through getActivityModel. The
 * back list then swaps the configured users for assignees recorded in history. backTask hands the
 * chosen users to the event handler and then runs a TaskBackCommand inside the method's
 * transaction.
 */
package cn.syvatec.egovplat.server.bpm.impl;

import cn.syvatec.egovplat.core.bpm.model.ActivityModel;
import cn.syvatec.egovplat.core.bpm.model.TransListModel;
import cn.syvatec.egovplat.core.data.P;
import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.PageImpl;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.security.Sec;
import cn.syvatec.egovplat.server.bpm.ActivitiUserType;
import cn.syvatec.egovplat.server.bpm.BpmTaskService;
import cn.syvatec.egovplat.server.bpm.TaskBackCommand;
import cn.syvatec.egovplat.server.bpm.TaskEventHander;

import java.util.List;

import org.activiti.engine.HistoryService;
import org.activiti.engine.ManagementService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.TaskService;
import org.activiti.engine.delegate.Expression;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.impl.bpmn.behavior.UserTaskActivityBehavior;
import org.activiti.engine.impl.persistence.entity.ProcessDefinitionEntity;
import org.activiti.engine.impl.pvm.PvmTransition;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.task.Task;
import org.apache.commons.lang.StringUtils;
import org.springframework.transaction.annotation.Transactional;

public class BpmTaskServiceImpl implements BpmTaskService {
    private RepositoryService repositoryService;
    private TaskService taskService;
    private ManagementService managementService;
    private HistoryService historyService;
    /**
     * Read only by backTask, which gives it the users chosen for the back move.
     */
    private TaskEventHander taskEventHander;

    public TaskService getTaskService() {
        return taskService;
    }

    public void setTaskService(TaskService taskService) {
        this.taskService = taskService;
    }

    public ManagementService getManagementService() {
        return managementService;
    }

    public void setManagementService(ManagementService managementService) {
        this.managementService = managementService;
    }

    public TaskEventHander getTaskEventHander() {
        return taskEventHander;
    }

    public void setTaskEventHander(TaskEventHander taskEventHander) {
        this.taskEventHander = taskEventHander;
    }

    public RepositoryService getRepositoryService() {
        return repositoryService;
    }

    public void setRepositoryService(RepositoryService repositoryService) {
        this.repositoryService = repositoryService;
    }

    public HistoryService getHistoryService() {
        return historyService;
    }

    public void setHistoryService(HistoryService historyService) {
        this.historyService = historyService;
    }

    @Override
    @Transactional(readOnly = true)
    public Page<Task> getTasks(String userId, Pageable pageable) {
        List<Task> taskList = null;
        long count = 0;

        // A null pageable falls back to P.first(). A size of 0 is replaced by 20 only for the
        // query, and PageImpl still gets the original pageable; for example, offset 40 with size 0
        // fetches rows 40 to 59.
        if (pageable == null) pageable = P.first();
        int size = pageable.getSize();
        if (size == 0) size = 20;
        // A blank userId lists every task in the engine. Otherwise only tasks the user is assigned
        // to or a candidate for are listed. The count query repeats the same filter so that the
        // total matches the paged list.
        if (StringUtils.isNotBlank(userId)) {
            taskList = taskService.createTaskQuery().taskCandidateOrAssigned(userId)
                    .orderByTaskCreateTime().desc().listPage(pageable.getOffset(), size);
            count = taskService.createTaskQuery().taskCandidateOrAssigned(userId).count();

        } else {
            taskList = taskService.createTaskQuery().orderByTaskCreateTime().desc().listPage(pageable.getOffset(), size);
            count = taskService.createTaskQuery().count();
        }

        return new PageImpl<Task>(taskList, count, pageable);

    }

    @Override
    @Transactional(readOnly = true)
    public Task getTask(String taskId) {
        // singleResult yields null when no task has this id.
        return taskService.createTaskQuery().taskId(taskId).singleResult();
    }

    @Override
    @Transactional
    public void completeTask(String taskId, String comment) {
        // The task is looked up before complete so its process instance id can be attached to the
        // comment. A blank comment skips both the lookup and the comment.
        if (StringUtils.isNotBlank(comment)) {
            Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
            taskService.addComment(taskId, task.getProcessInstanceId(), comment);
        }
        taskService.complete(taskId);

    }

    @Override
    @Transactional
    public void claimTask(String taskId) {
        // The claim goes to the user in the current security context, not to a caller-supplied id.
        taskService.claim(taskId, Sec.getUserId());
    }

    @Override
    @Transactional
    public void backTask(String taskId, TransListModel transListModel) {
        Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
        // The users are stored under the task's execution id before the command runs with that
        // same execution id.
        taskEventHander.putTaskCandidateUsers(task.getExecutionId(), transListModel);
        managementService.executeCommand(new TaskBackCommand(task.getExecutionId(), task.getId(), transListModel));
    }

    @Override
    @Transactional
    public void addUserLink(String taskId, String[] userIds) {
        // Each id in the array gets its own participant identity link on the task.
        for (String userId : userIds) {
            taskService.addUserIdentityLink(taskId, userId, ActivitiUserType.PARTICIPANT);
        }
    }

    /**
     * 提供一个用户任务的输出转换列表
     */
    @Override
    @Transactional(readOnly = true)
    public TransListModel getTransList(String taskId) {

        Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
        // The cast to ProcessDefinitionEntity gives access to findActivity on the parsed
        // definition.
        ProcessDefinitionEntity pd = (ProcessDefinitionEntity) repositoryService.getProcessDefinition(task.getProcessDefinitionId());
        ActivityImpl activity = pd.findActivity(task.getTaskDefinitionKey());
        List<PvmTransition> pvmTransitionList = activity.getOutgoingTransitions();
        TransListModel transListModel = new TransListModel();
        ActivityModel activityModel;
        // Each outgoing transition's destination becomes one model, in the definition's transition
        // order. For example, flows to an approval task and to an end event give two models, and
        // the end event carries only an id and a name.
        for (PvmTransition pvmTransition : pvmTransitionList) {
            activityModel = getActivityModel(task.getProcessDefinitionId(), pvmTransition.getDestination().getId());
            if (activityModel != null) transListModel.addActivityModel(activityModel);
        }
        return transListModel;
    }

    @Override
    @Transactional(readOnly = true)
    public TransListModel getBackTranList(String taskId) {
        Task task = taskService.createTaskQuery().taskId(taskId).singleResult();
        ProcessDefinitionEntity pd = (ProcessDefinitionEntity) repositoryService.getProcessDefinition(task.getProcessDefinitionId());
        ActivityImpl activity = pd.findActivity(task.getTaskDefinitionKey());
        // Incoming transitions are used here, so the models describe the activities that lead into
        // this task.
        List<PvmTransition> pvmTransitionList = activity.getIncomingTransitions();
        TransListModel transListModel = new TransListModel();
        ActivityModel activityModel;
        for (PvmTransition pvmTransition : pvmTransitionList) {
            activityModel = getActivityModel(task.getProcessDefinitionId(), pvmTransition.getSource().getId());
            if (activityModel != null) transListModel.addActivityModel(activityModel);
        }

        // replace the configured users with the first recorded assignee of each activity
        List<HistoricTaskInstance> historicTaskInstanceList = historyService.createHistoricTaskInstanceQuery()
                .processInstanceId(task.getProcessInstanceId())
                .list();
        // The history query sets no order, so "first" means first in the returned list. For
        // example, entries for activity a with assignees null, u1 and u2 give a only u1. An
        // activity with no assigned history ends with an empty user list.
        for (ActivityModel backModel : transListModel.getActivityModelList()) {
            // Only users are cleared, so candidate groups from getActivityModel stay on the model.
            backModel.getUserIds().clear();
            for (HistoricTaskInstance historicTaskInstance : historicTaskInstanceList) {
                if (historicTaskInstance.getTaskDefinitionKey().equals(backModel.getId())) {
                    String userId = historicTaskInstance.getAssignee();
                    if (StringUtils.isNotBlank(userId)) {
                        backModel.addUser(userId);
                        break;
                    }
                }
            }
        }
        return transListModel;
    }

    /**
     * 得到流程活动实现内容模型
     */
    @Override
    @Transactional(readOnly = true)
    public ActivityModel getActivityModel(String processDefineId, String activityId) {
        // Users and groups are the raw expression texts, not evaluated values. For example, an
        // assignee of ${applicant} is added as that literal text. Activities that are not user
        // tasks get only an id and a name.
        ProcessDefinitionEntity pd = (ProcessDefinitionEntity) repositoryService.getProcessDefinition(processDefineId);
        ActivityImpl activity = pd.findActivity(activityId);
        ActivityModel activityModel = new ActivityModel();
        activityModel.setId(activityId);
        activityModel.setName((String) activity.getProperty("name"));
        if (activity.getActivityBehavior() instanceof UserTaskActivityBehavior) {
            UserTaskActivityBehavior userTaskActivityBehavior = (UserTaskActivityBehavior) activity.getActivityBehavior();
            if (userTaskActivityBehavior.getTaskDefinition().getAssigneeExpression() != null)
                activityModel.addUser(userTaskActivityBehavior.getTaskDefinition().getAssigneeExpression().getExpressionText());
            if (userTaskActivityBehavior.getTaskDefinition().getCandidateUserIdExpressions().size() > 0)
                for (Expression expression : userTaskActivityBehavior.getTaskDefinition().getCandidateUserIdExpressions()) {
                    activityModel.addUser(expression.getExpressionText());
                }
            if (userTaskActivityBehavior.getTaskDefinition().getCandidateGroupIdExpressions().size() > 0)
                for (Expression expression : userTaskActivityBehavior.getTaskDefinition().getCandidateGroupIdExpressions()) {
                    activityModel.addGroup(expression.getExpressionText());
                }
        }
        return activityModel;
    }

    /**
     * 得到流程活动实现对象
     */
    @Override
    @Transactional(readOnly = true)
    public ActivityImpl getActivityImpl(String processDefineId, String activityId) {
        // Returns the engine's activity object itself, as found by findActivity for this id.
        ProcessDefinitionEntity pd = (ProcessDefinitionEntity) repositoryService.getProcessDefinition(processDefineId);
        return pd.findActivity(activityId);
    }


}
