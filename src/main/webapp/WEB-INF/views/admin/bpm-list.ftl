<#import "/layout.ftl" as l>
<@l.page "流程定义">
<p><a href="/bpm-add.f">部署流程</a> <a href="/admin/project-list">流程实例</a></p>
<table border="1">
    <tr><th>名称</th><th>Key</th><th>Activiti ID</th><th>更新时间</th><th>操作</th></tr>
<#list processDefinePage.content as pd>
    <tr><td>${pd.procDefName!}</td><td>${pd.bpmProcDefKey!}</td><td>${pd.bpmProcDefId!}</td><td><@l.dt pd.updateAt!/></td>
        <td><a href="/admin/bpm-img?id=${pd.id}">流程图</a> <a href="/admin/download?id=${pd.id}">下载</a>
            <a href="/admin/bpm-del?id=${pd.id}">删除</a>
            <form action="/admin/bpm-start" style="display:inline"><input type="hidden" name="id" value="${pd.bpmProcDefId}">
                业务名称 <input name="name"> <button type="submit">启动</button></form></td></tr>
</#list>
</table>
<@l.pager processDefinePage "/admin/bpm-list?"/>
</@l.page>
