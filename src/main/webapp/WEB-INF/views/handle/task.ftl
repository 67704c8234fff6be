<#import "/layout.ftl" as l>
<@l.page "办理任务">
<p>任务：${task.name!}（${task.id}）</p>
<p>办理人：${userUtil.getUserNameById(task.assignee!)}</p>
<p>创建时间：<@l.dt task.createTime!/></p>
<p>流程实例：${processInstance.id}，业务名称：${processInstance.businessKey!}</p>
<p><a href="/claim.f?taskId=${task.id}">认领</a> <a href="/admin/translist.f?taskId=${task.id}">提交下一步</a>
    <a href="/admin/translist-back.f?taskId=${task.id}">退回</a> <a href="/comment.f?id=${task.processInstanceId}">意见</a>
    <a href="/handle/process-image?processId=${task.processInstanceId}">流程跟踪</a>
    <a href="/handle/activity-impl?processDefinitionId=${task.processDefinitionId}&taskKey=${task.taskDefinitionKey}">节点位置</a></p>
<form action="/admin/add-userlink"><input type="hidden" name="taskId" value="${task.id}">
    参与人ID <input name="userIds"> <button type="submit">添加参与人</button></form>
</@l.page>
