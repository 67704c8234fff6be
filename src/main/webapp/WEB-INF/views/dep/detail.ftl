<#import "/layout.ftl" as l>
<@l.page "部门详情">
<p>名称：${dep.name!}</p>
<p>权重：${dep.weight}</p>
<p>上级部门：<#if dep.parent??><a href="/dep/detail.f?id=${dep.parent.id}">${dep.parent.name!}</a><#else>无</#if></p>
<p>下级部门：</p>
<ul>
<#list dep.children as child>
    <li><a href="/dep/detail.f?id=${child.id}">${child.name!}</a></li>
</#list>
</ul>
<p><a href="/dep/edit.f?id=${dep.id}">修改</a> <a href="/dep/move?id=${dep.id}">上移</a> <a href="/dep/remove?id=${dep.id}">删除</a>
    <a href="/dep/list.f?id=${dep.id}">下级部门树</a> <a href="/dep/list">返回</a></p>
</@l.page>
