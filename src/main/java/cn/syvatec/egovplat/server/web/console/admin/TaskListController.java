/*
 * Read-only admin views over Activiti workflow data. Historic process instances are shown a page
 * at a time, the historic tasks of one process instance are listed, and the tasks belonging to one
 * user are paged. Each handler reads data from BpmProcessInstanceService or BpmTaskService, places
 * the result in the model and returns a view name, without changing any state.
 */
package cn.syvatec.egovplat.server.web.console.admin;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.PageDefault;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.server.bpm.BpmProcessInstanceService;
import cn.syvatec.egovplat.server.bpm.BpmTaskService;

import java.util.List;

import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.task.Task;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class TaskListController {

    @Autowired
    BpmTaskService bpmTaskService;

    @Autowired
    BpmProcessInstanceService bpmProcessInstanceService;

    @RequestMapping("/admin/project-list")
    public String projectList(@PageDefault(10) Pageable page, String name, Model model) {
        Page<HistoricProcessInstance> projectPage = bpmProcessInstanceService.getAllProjects(page);
        model.addAttribute("projectPage", projectPage);
        model.addAttribute("name", name);
        return "/admin/project-list";
    }

    /**
     * Mapped outside the /admin prefix; id is the process instance whose historic tasks are
     * listed.
     */
    @RequestMapping("/task-list.f")
    public String taskList(String id, Model model) {
         List<HistoricTaskInstance> taskInstanceList = bpmProcessInstanceService.getTaskByProcessInstance(id);
        model.addAttribute("taskInstanceList",taskInstanceList);
        return "/admin/task-list";
    }

    @RequestMapping("/admin/user-tasklist")
    public String userTaskList(String userId, @PageDefault(10) Pageable page, Model model) {
         Page<Task> taskList = bpmTaskService.getTasks(userId, page);
        model.addAttribute("taskList",taskList);
        model.addAttribute("userId",userId);
        return "/admin/user-tasklist";

    }
}
