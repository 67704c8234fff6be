<#import "/layout.ftl" as l>
<@l.page "实例任务">
<table border="1">
    <tr><th>任务ID</th><th>名称</th><th>办理人</th><th>开始时间</th><th>结束时间</th><th>操作</th></tr>
<#list taskInstanceList as t>
    <tr><td>${t.id}</td><td>${t.name!}</td><td>${userUtil.getUserNameById(t.assignee!)}</td><td><@l.dt t.startTime!/></td>
        <td><@l.dt t.endTime!/></td><td><#if !t.endTime??><a href="/handle/task?id=${t.id}">办理</a></#if></td></tr>
</#list>
</table>
</@l.page>
