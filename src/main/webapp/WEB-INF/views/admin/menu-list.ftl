<#import "/layout.ftl" as l>
<@l.page "菜单列表">
<p><a href="/admin/menu-edit">新增菜单</a></p>
<table border="1">
    <tr><th>名称</th><th>资源</th><th>操作</th></tr>
<#list menuPage.content as menu>
    <tr><td>${menu.name!}</td><td>${(menu.resource.name)!}</td>
        <td><a href="/admin/menu-edit?id=${menu.id}">修改</a> <a href="/admin/menu-del?id=${menu.id}">删除</a></td></tr>
</#list>
</table>
<@l.pager menuPage "/admin/menu-list?"/>
</@l.page>
