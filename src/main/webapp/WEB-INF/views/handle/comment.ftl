<#import "/layout.ftl" as l>
<@l.page "审批意见">
<table border="1">
    <tr><th>时间</th><th>任务</th><th>意见</th></tr>
<#list commentList as c>
    <tr><td><@l.dt c.time!/></td><td>${c.taskId!}</td><td>${c.fullMessage!}</td></tr>
</#list>
</table>
</@l.page>
