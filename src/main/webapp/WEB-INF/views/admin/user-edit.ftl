<#import "/layout.ftl" as l>
<@l.page user.id???then("修改用户", "新增用户")>
<form method="post" action="/admin/user-save">
    <#if user.id??><input type="hidden" name="id" value="${user.id}"></#if>
    <p>编码 <input name="code" value="${user.code!}"></p>
    <p>用户名 <input name="name" value="${user.name!}"></p>
    <p>显示名称 <input name="viewName" value="${user.viewName!}"></p>
    <p>密码 <input name="password" type="password" value="${user.password!}"></p>
    <p><button type="submit">保存</button> <a href="/admin/user-list">返回列表</a></p>
</form>
</@l.page>
