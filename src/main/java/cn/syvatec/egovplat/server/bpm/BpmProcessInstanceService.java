package cn.syvatec.egovplat.server.bpm;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.Pageable;

import java.util.List;

import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Comment;

/**
 * 流程实例
 *
 */
public interface BpmProcessInstanceService {
    /**
     * 获取流程实例
     *
     * @param executionId
     * @return
     */
    public ProcessInstance getProcess(String executionId);

    /**
     * 启动流程
     *
     * @param processDefinitionId
     */
    String startProcessInstanceById(String processDefinitionId,String businessKey);

    /**
     * 根据流程key 启动流程
     *
     * @param businessKey
     */
    String startProcessInstanceByKey(String businessKey,String variables);


    /**
     * 所有项目
     *
     * @param pageable
     * @return
     */
    Page<HistoricProcessInstance> getAllProjects(Pageable pageable);

    /**
     * 获取轨迹
     *
     * @param processInstanceId
     * @return
     */
    List<HistoricActivityInstance> getActivityByProcessInstance(String processInstanceId);

    /**
     * 获取任务
     *
     * @param processInstanceId
     * @return
     */
    List<HistoricTaskInstance> getTaskByProcessInstance(String processInstanceId);

    /**
     * 获取评论
     *
     * @param processInstanceId
     * @return
     */
    List<Comment> getCommentsByProcessInstance(String processInstanceId);
}
