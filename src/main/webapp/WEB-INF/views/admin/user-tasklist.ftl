<#import "/layout.ftl" as l>
<@l.page "任务列表">
<form action="/admin/user-tasklist">用户ID <input name="userId" value="${userId!}"> <button type="submit">查询</button></form>
<table border="1">
    <tr><th>任务ID</th><th>名称</th><th>办理人</th><th>创建时间</th><th>操作</th></tr>
<#list taskList.content as t>
    <tr><td>${t.id}</td><td>${t.name!}</td><td>${userUtil.getUserNameById(t.assignee!)}</td><td><@l.dt t.createTime!/></td>
        <td><a href="/handle/task?id=${t.id}">办理</a> <a href="/claim.f?taskId=${t.id}">认领</a></td></tr>
</#list>
</table>
<@l.pager taskList "/admin/user-tasklist?userId=${(userId!)?url}&"/>
</@l.page>
