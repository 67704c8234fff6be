/*
 * Serves the console pages and AJAX endpoints for working on process tasks: viewing a task with
 * its process instance, listing comments, completing or sending back a task, claiming it, linking
 * extra users, and drawing the process diagram. Each request passes its work to BpmTaskService,
 * BpmProcessInstanceService or TaskEventHander, then either fills a Model for a named view or
 * returns a string or map as the response body. The action endpoints share one convention: they
 * answer "true" on success and the exception message otherwise, so callers must compare against
 * that literal.
 */
package cn.syvatec.egovplat.server.web.console.handle;

import cn.syvatec.egovplat.core.bpm.model.TransListModel;
import cn.syvatec.egovplat.server.bpm.BpmProcessInstanceService;
import cn.syvatec.egovplat.server.bpm.BpmTaskService;
import cn.syvatec.egovplat.server.bpm.TaskEventHander;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.history.HistoricActivityInstance;
import org.activiti.engine.impl.pvm.process.ActivityImpl;
import org.activiti.engine.runtime.ProcessInstance;
import org.activiti.engine.task.Comment;
import org.activiti.engine.task.Task;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class TaskHandleController {
    @Autowired
    private TaskEventHander taskEventHander;
    @Autowired
    private BpmTaskService bpmTaskService;
	@Autowired
	private BpmProcessInstanceService bpmProcessInstanceService;

	/**
	 * Loads the task by id, then loads its process instance through the task's process instance
	 * id, so the view receives both.
	 */
	@RequestMapping(value = "/handle/task")
    public String view(String id, Model model) {
		Task task= bpmTaskService.getTask(id);
		ProcessInstance processInstance=bpmProcessInstanceService.getProcess(task.getProcessInstanceId());

		model.addAttribute("task",task);
		model.addAttribute("processInstance",processInstance);
        return "/handle/task";
    }

	/**
	 * The id here is a process instance id, so comments are gathered for the whole instance rather
	 * than for a single task.
	 */
	@RequestMapping(value = "/comment.f")
	public String comment(String id,Model model) {
		List<Comment> commentList=bpmProcessInstanceService.getCommentsByProcessInstance(id);
		model.addAttribute("commentList",commentList);
		model.addAttribute("test","test");
	    return "/handle/comment";
	}

    @RequestMapping(value = "/admin/complete.f")
    @ResponseBody
    public String complete(String taskId,String comment,@RequestBody TransListModel targets) {
		try{
			// The task is looked up first because its process instance id is needed to key the
			// chosen targets.
			String instanceId=bpmTaskService.getTask(taskId).getProcessInstanceId();
			// Targets are recorded against the instance before the task completes, so they are
			// already stored when completeTask runs.
			taskEventHander.putTaskCandidateUsers(instanceId,targets);
			bpmTaskService.completeTask(taskId, comment);
			return "true";
		}catch (Exception e){
			return e.getMessage();

		}
	}
	/**
	 * Sends the task back to the targets posted in the body; the comment parameter is accepted but
	 * not passed on.
	 */
	@RequestMapping(value = "/admin/complete-back.f")
	@ResponseBody
	public String completeBack(String taskId,String comment,@RequestBody TransListModel targets) {
		try{
			bpmTaskService.backTask(taskId, targets);
			return "true";
		}catch (Exception e){
			return e.getMessage();

		}
	}
	@RequestMapping(value = "/claim.f")
	@ResponseBody
	public String claim(String taskId) {
		try{
			bpmTaskService.claimTask(taskId);
			return "true";
		}catch (Exception e){
			return e.getMessage();
		}
	}
	@RequestMapping("/admin/add-userlink")
	@ResponseBody
	public String userLink(String taskId,String[] userIds) {
		try{
			bpmTaskService.addUserLink(taskId,userIds);
			return "true";
		}catch (Exception e){
			return e.getMessage();
		}
	}
	/**
	 * Builds the forward transition choices for the task and renders them in the translist view.
	 */
	@RequestMapping(value ="/admin/translist.f")
	public String transList(String taskId,Model model) {
		TransListModel transListModel = bpmTaskService.getTransList(taskId);
		model.addAttribute("transListModel", transListModel);
	    return "/handle/translist";
	}
	/**
	 * Same as transList, but builds the choices for sending the task back.
	 */
	@RequestMapping(value ="/admin/translist-back.f")
	public String backTransList(String taskId,Model model) {
		TransListModel backTranList = bpmTaskService.getBackTranList(taskId);
		model.addAttribute("backTranList", backTranList);
		return "/handle/translist-back";
	}
	/**
	 * Collects the visited activities of an instance together with their diagram layout, so the
	 * view can redraw the diagram.
	 */
	@RequestMapping("/handle/process-image")
	public String processImage(String processId,Model model) {
		ProcessInstance processInstance=bpmProcessInstanceService.getProcess(processId);
		model.addAttribute("processId",processId);
		model.addAttribute("processDefinitionId",processInstance.getProcessDefinitionId());

		List<HistoricActivityInstance> activityInstanceList = bpmProcessInstanceService.getActivityByProcessInstance(processId);
		model.addAttribute("activityInstanceList",activityInstanceList);

		Map<String,Object> mapModelObj=new HashMap<>();
		int minx = 0;
		int miny = 0;
		for (HistoricActivityInstance historicActivityInstance : activityInstanceList) {
			// An activity visited more than once appears in the history list once per visit. This
			// check looks up its layout only on the first occurrence, so the map ends with one
			// entry per distinct activity id.
			if(mapModelObj.get(historicActivityInstance.getActivityId())==null){
				ActivityImpl activityImpl=bpmTaskService.getActivityImpl(historicActivityInstance.getProcessDefinitionId(),historicActivityInstance.getActivityId());
				mapModelObj.put(historicActivityInstance.getActivityId(),activityImpl);

				//计算流程图最小x坐标和最小y坐标，流程图片需要重新绘制到合适位置
				if (minx == 0 || minx > activityImpl.getX())
				{
					// For example, activities at x 120, 80 and 200 leave minx at 80; miny is
					// reduced the same way on the y axis.
					minx = activityImpl.getX();
				}

				if (miny == 0 || miny > activityImpl.getY())
				{
					miny = activityImpl.getY();
				}
			}
		}
		model.addAttribute("mapModelObj",mapModelObj);
		model.addAttribute("minx",minx);
		model.addAttribute("miny",miny);
		return  "/handle/process-image";
	}
	/**
	 * Returns the bounding box of a single activity as a map with x, y, height and width keys,
	 * serialised as the response body.
	 */
	@RequestMapping("/handle/activity-impl")
	@ResponseBody
	public Map<String, Object> activityImpl(String processDefinitionId,String taskKey) {
		ActivityImpl activityImpl=bpmTaskService.getActivityImpl(processDefinitionId,taskKey);
		Map<String,Object> mapObj=new HashMap<>();
		mapObj.put("x",activityImpl.getX());
		mapObj.put("y",activityImpl.getY());
		mapObj.put("height",activityImpl.getHeight());
		mapObj.put("width",activityImpl.getWidth());
		return mapObj;
	}


}
