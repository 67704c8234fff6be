<#import "/layout.ftl" as l>
<@l.page "用户列表">
<form action="/admin/user-list"><input name="name" value="${name!}"> <button type="submit">查询</button> <a href="/admin/user-edit">新增用户</a></form>
<table border="1">
    <tr><th>编码</th><th>用户名</th><th>显示名称</th><th>状态</th><th>操作</th></tr>
<#list userPage.content as user>
    <tr><td>${user.code!}</td><td>${user.name!}</td><td>${user.viewName!}</td><td>${user.status!}</td>
        <td><a href="/admin/user-edit?id=${user.id}">修改</a> <a href="/admin/user-del?id=${user.id}">删除</a>
            <a href="/admin/user-tasklist?userId=${user.id}">任务</a></td></tr>
</#list>
</table>
<@l.pager userPage "/admin/user-list?name=${(name!)?url}&"/>
</@l.page>
