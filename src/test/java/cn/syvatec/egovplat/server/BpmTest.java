/*
 * Drives the process admin pages through the mock MVC client and checks each answer against the
 * Activiti engine and the services directly. Six of the seven tests start from deploy, which
 * uploads the leave definition from the test resources and reads it back by its key "leave". start
 * then launches an instance under a business key and finds it by that key, and task fetches the
 * open task of an instance. Both lookups use singleResult, so a business key must match one
 * instance and an instance must have exactly one open task when queried; otherwise Activiti
 * throws.
 */
package cn.syvatec.egovplat.server;

import cn.syvatec.egovplat.core.bean.Status;
import cn.syvatec.egovplat.core.bpm.model.ActivityModel;
import cn.syvatec.egovplat.core.bpm.model.TransListModel;
import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.model.bpm.ProcessDefine;
import cn.syvatec.egovplat.model.identity.Role;
import cn.syvatec.egovplat.model.identity.User;
import cn.syvatec.egovplat.service.ProcessDefineService;
import cn.syvatec.egovplat.service.RoleService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

import javax.management.relation.RoleNotFoundException;
import javax.servlet.http.Cookie;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.identity.Group;
import org.activiti.engine.task.Task;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.ResultActions;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.hamcrest.CoreMatchers.startsWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.flash;

/**
 * Engine and services are injected so results can be checked beneath the web layer, not only in
 * rendered pages.
 */
public class BpmTest extends WebTestBase {

    @Autowired
    private ProcessEngine processEngine;
    @Autowired
    private ProcessDefineService processDefineService;
    @Autowired
    private RoleService roleService;

    @Test
    public void uploadedDefinitionIsListedWithItsDiagramAndXml() throws Exception {
        // The add form must post to the same upload endpoint that the upload helper calls.
        mvc.perform(get("/bpm-add.f")).andExpect(content().string(containsString("action=\"/admin/bpm-upload\"")));
        ProcessDefine define = deploy();
        mvc.perform(get("/admin/bpm-list")).andExpect(content().string(containsString(define.getBpmProcDefId())));
        byte[] png = mvc.perform(get("/admin/bpm-img").param("id", define.getId())).andReturn().getResponse().getContentAsByteArray();
        // A PNG file starts with one non-ASCII byte followed by the letters PNG, so decoding bytes
        // 1 to 3 as ISO-8859-1 checks the image type without parsing the picture.
        assertEquals("PNG", new String(png, 1, 3, "ISO-8859-1"));
        // The downloaded BPMN must hold the process element with id leave, the key deploy looks
        // the definition up by.
        mvc.perform(get("/admin/download").param("id", define.getId())).andExpect(content().string(containsString("<process id=\"leave\"")));

        // A bare definitions element must end in a flash message starting with "部署失败！" rather than
        // an exception escaping the request.
        upload("broken.bpmn20.xml", "<definitions/>".getBytes()).andExpect(flash().attribute("_msg", startsWith("部署失败！")));
    }

    @Test
    public void startedInstanceIsListedWithItsTasks() throws Exception {
        // A fresh business key keeps start's singleResult query to this one instance even when
        // earlier tests left instances behind.
        String instance = start(deploy(), unique("请假"));
        mvc.perform(get("/admin/project-list")).andExpect(content().string(containsString(instance)));
        mvc.perform(get("/task-list.f").param("id", instance)).andExpect(content().string(containsString("申请")));
    }

    @Test
    public void userTaskListReachesTheRolesOfTheUser() throws Exception {
        // The task is made a candidate for the role's id used as an engine group, and only member
        // is given that role, so the list must resolve users to tasks through their roles.
        Task task = task(start(deploy(), unique("请假")));
        User member = newUser(unique("u"));
        User outsider = newUser(unique("u"));
        Role role = new Role();
        role.setName(unique("role"));
        roleService.saveRole(role);
        roleService.updateRoles(Collections.singletonList(role.getId()), Collections.singletonList(member.getId()));
        processEngine.getTaskService().addCandidateGroup(task.getId(), role.getId());

        mvc.perform(get("/admin/user-tasklist").param("userId", member.getId())).andExpect(content().string(containsString(task.getId())));
        mvc.perform(get("/admin/user-tasklist").param("userId", outsider.getId())).andExpect(content().string(not(containsString(task.getId()))));
        // An unknown user id must simply match nothing.
        mvc.perform(get("/admin/user-tasklist").param("userId", "nobody")).andExpect(content().string(not(containsString(task.getId()))));
        // Without userId the list is unfiltered: its page total must equal the engine's count of
        // every task.
        Page<?> all = model(mvc.perform(get("/admin/user-tasklist")).andReturn(), "taskList");
        assertEquals(processEngine.getTaskService().createTaskQuery().count(), all.getTotal());
    }

    @Test
    public void claimedTaskGoesToTheChosenUserAndIsSentBack() throws Exception {
        String business = unique("请假");
        String instance = start(deploy(), business);
        User applicant = newUser(unique("u"));
        User approver = newUser(unique("u"));
        // The session cookie identifies applicant, so claiming with it must make applicant the
        // assignee.
        Cookie session = login(applicant.getName());
        Task apply = task(instance);
        mvc.perform(get("/handle/task").param("id", apply.getId())).andExpect(content().string(containsString(business)));
        mvc.perform(get("/claim.f").param("taskId", apply.getId()).cookie(session)).andExpect(content().string("true"));
        assertEquals(applicant.getId(), task(instance).getAssignee());

        // The transition model lists the activities after apply; the test adds approver to the
        // first one and posts the whole model back as JSON, so complete takes the assignee from
        // the posted model.
        TransListModel next = model(mvc.perform(get("/admin/translist.f").param("taskId", apply.getId())).andReturn(), "transListModel");
        ActivityModel approve = next.getActivityModelList().get(0);
        assertEquals("approve", approve.getId());
        approve.addUser(approver.getId());
        mvc.perform(post("/admin/complete.f").param("taskId", apply.getId()).param("comment", "同意")
                .contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(next))).andExpect(content().string("true"));
        Task approveTask = task(instance);
        assertEquals(approver.getId(), approveTask.getAssignee());
        mvc.perform(get("/comment.f").param("id", instance)).andExpect(content().string(containsString("同意")));
        TransListModel end = model(mvc.perform(get("/admin/translist.f").param("taskId", approveTask.getId())).andReturn(), "transListModel");
        // For the approve task the first listed next activity carries no name, unlike approve one
        // step earlier.
        assertNull(end.getActivityModelList().get(0).getName());

        MvcResult back = mvc.perform(get("/admin/translist-back.f").param("taskId", approveTask.getId())).andReturn();
        TransListModel backList = model(back, "backTranList");
        // The back list must offer exactly the user who handled apply, and completing back with it
        // must reopen apply assigned to that user.
        assertEquals(Collections.singletonList(applicant.getId()), backList.getActivityModelList().get(0).getUserIds());
        mvc.perform(post("/admin/complete-back.f").param("taskId", approveTask.getId())
                .contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(backList))).andExpect(content().string("true"));
        Task again = task(instance);
        assertEquals("apply", again.getTaskDefinitionKey());
        assertEquals(applicant.getId(), again.getAssignee());
    }

    @Test
    public void participantsAreAddedAndTheProcessImageShowsPositions() throws Exception {
        String instance = start(deploy(), unique("请假"));
        Task task = task(instance);
        // userIds is one comma-separated value; "p1,p2" yields two identity links, so the fresh
        // task must carry no other links for the count to be 2.
        mvc.perform(get("/admin/add-userlink").param("taskId", task.getId()).param("userIds", "p1,p2")).andExpect(content().string("true"));
        assertEquals(2, processEngine.getTaskService().getIdentityLinksForTask(task.getId()).size());

        // The process image page must contain these comma-joined numbers for the instance's
        // current position.
        mvc.perform(get("/handle/process-image").param("processId", instance)).andExpect(content().string(containsString("100, 25, 100, 60")));
        JSONObject box = (JSONObject) json(mvc.perform(get("/handle/activity-impl")
                .param("processDefinitionId", task.getProcessDefinitionId()).param("taskKey", "approve")).andReturn());
        // The approve activity's box comes back as JSON and is compared as a parsed object, so key
        // order in the answer does not matter.
        assertEquals(JSON.parse("{\"x\":250,\"y\":25,\"width\":100,\"height\":60}"), box);
    }

    @Test
    public void deletedDefinitionLeavesTheList() throws Exception {
        ProcessDefine define = deploy();
        // Deleting keeps the database record with status DELETED but removes the definition from
        // the engine, and the list must drop it.
        mvc.perform(get("/admin/bpm-del").param("id", define.getId())).andExpect(flash().attribute("_msg", "删除流程成功！"));
        assertEquals(Status.DELETED, processDefineService.getProcessDefine(define.getId()).getStatus());
        assertNull(processEngine.getRepositoryService().createProcessDefinitionQuery().processDefinitionId(define.getBpmProcDefId()).singleResult());
        mvc.perform(get("/admin/bpm-list")).andExpect(content().string(not(containsString(define.getId()))));
    }

    @Test
    public void activitiGroupsAreRoles() throws Exception {
        // The test reads the id back from the saved group instead of reusing the literal, so
        // saving a group through the engine's identity service must create a role with that id and
        // the group's name.
        Group group = processEngine.getIdentityService().newGroup("ignored");
        group.setName(unique("group"));
        processEngine.getIdentityService().saveGroup(group);
        assertEquals(group.getName(), roleService.getRole(group.getId()).getName());
        processEngine.getIdentityService().deleteGroup(group.getId());
        // After the group is deleted, getRole must throw RoleNotFoundException; reaching fail
        // means the role survived.
        try {
            roleService.getRole(group.getId());
            fail("group not deleted");
        } catch (RoleNotFoundException expected) {
            // 角色已随用户组删除
        }
    }

    /**
     * Sends the bytes as a multipart part named file with type text/xml.
     */
    private ResultActions upload(String name, byte[] bytes) throws Exception {
        return mvc.perform(multipart("/admin/bpm-upload").file(new MockMultipartFile("file", name, "text/xml", bytes)));
    }

    /**
     * Asserts the success flash message, then finds the record by the process key the XML
     * declares.
     */
    private ProcessDefine deploy() throws Exception {
        upload("leave.bpmn20.xml", IOUtils.toByteArray(getClass().getResourceAsStream("/leave.bpmn20.xml")))
                .andExpect(flash().attribute("_msg", "部署成功！"));
        return processDefineService.getProcessDefineByBpmKey("leave");
    }

    /**
     * The engine's definition id, not the database id, goes in as id, and the business key is sent
     * as name; the instance is then found again by that key.
     */
    private String start(ProcessDefine define, String business) throws Exception {
        mvc.perform(get("/admin/bpm-start").param("id", define.getBpmProcDefId()).param("name", business))
                .andExpect(flash().attribute("_msg", "创建流程实例成功！"));
        return processEngine.getRuntimeService().createProcessInstanceQuery().processInstanceBusinessKey(business).singleResult().getId();
    }

    /**
     * Throws if the instance has more than one open task, so call it only between steps.
     */
    private Task task(String instance) {
        return processEngine.getTaskService().createTaskQuery().processInstanceId(instance).singleResult();
    }
}
