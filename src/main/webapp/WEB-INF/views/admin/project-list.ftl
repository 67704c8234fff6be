<#import "/layout.ftl" as l>
<@l.page "流程实例">
<table border="1">
    <tr><th>实例ID</th><th>业务名称</th><th>流程定义</th><th>开始时间</th><th>结束时间</th><th>操作</th></tr>
<#list projectPage.content as p>
    <tr><td>${p.id}</td><td>${p.businessKey!}</td><td>${(bpmUtil.getProcessDefine(p.processDefinitionId).name)!p.processDefinitionId}</td><td><@l.dt p.startTime!/></td><td><@l.dt p.endTime!/></td>
        <td><a href="/task-list.f?id=${p.id}">任务</a> <a href="/comment.f?id=${p.id}">意见</a>
            <#if !p.endTime??><a href="/handle/process-image?processId=${p.id}">流程跟踪</a></#if></td></tr>
</#list>
</table>
<@l.pager projectPage "/admin/project-list?"/>
</@l.page>
