<#import "/layout.ftl" as l>
<@l.page menu.id???then("修改菜单", "新增菜单")>
<form method="post" action="/admin/menu-save">
    <#if menu.id??><input type="hidden" name="id" value="${menu.id}"></#if>
    <p>名称 <input name="name" value="${menu.name!}"></p>
    <p><button type="submit">保存</button> <a href="/admin/menu-list">返回列表</a></p>
</form>
</@l.page>
