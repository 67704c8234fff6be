<#import "/layout.ftl" as l>
<@l.page "流程跟踪">
<p>流程实例：${processId}，流程定义：${processDefinitionId}</p>
<table border="1">
    <tr><th>活动</th><th>名称</th><th>开始时间</th><th>结束时间</th><th>位置（x, y, 宽, 高）</th></tr>
<#list activityInstanceList as a>
    <#assign impl = mapModelObj[a.activityId]>
    <tr><td>${a.activityId}</td><td>${a.activityName!}</td><td><@l.dt a.startTime!/></td><td><@l.dt a.endTime!/></td>
        <td>${impl.x}, ${impl.y}, ${impl.width}, ${impl.height}</td></tr>
</#list>
</table>
<div style="position:relative;height:400px">
<#list mapModelObj?keys as key>
    <#assign impl = mapModelObj[key]>
    <div style="position:absolute;left:${impl.x - minx}px;top:${impl.y - miny}px;width:${impl.width}px;height:${impl.height}px;border:2px solid red">${key}</div>
</#list>
</div>
</@l.page>
