package cn.syvatec.egovplat.server.bpm;

import cn.syvatec.egovplat.core.bpm.model.ActivityModel;
import cn.syvatec.egovplat.core.bpm.model.TransListModel;
import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.Pageable;

import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.task.Task;

/**
 * 任务
 *
 */
public interface BpmTaskService {
    /**
     * 待办任务列表
     * 
     * @param assignee
     * @return
     */
    Page<Task> getTasks(String assignee,Pageable pageable);

    /**
     * 任务
     * 
     * @param taskId
     * @return
     */
    Task getTask(String taskId);

    /**
     * 完成任务
     * 
     * @param taskId
     * @param variables
     */
    void completeTask(String taskId, String variables);

    /**
     * 认领任务
     * 
     * @param taskId
     */
    void claimTask(String taskId);

    /**
     *
     * @param taskId
     * @param transListModel
     */
    void backTask(String taskId, TransListModel transListModel);

    /**
     *
     * @param taskId
     * @param candidates
     */
    void addUserLink(String taskId,String[] candidates);

    /**
     *
     * @param taskId
     */
    TransListModel getTransList(String taskId);

    /**
     * 获取可退回流程节点
     * @param taskId
     * @return
     */
    TransListModel getBackTranList(String taskId);

    /**
     *
     * @param processDefinitionId
     * @param activityId
     * @return
     */
    ActivityModel getActivityModel(final String processDefinitionId, final String activityId);

    /**
     *
     * @param processDefinitionId
     * @param activityId
     * @return
     */
    ActivityImpl getActivityImpl(final String processDefinitionId, final String activityId);

}
