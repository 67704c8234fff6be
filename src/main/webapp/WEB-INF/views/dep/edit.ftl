<#import "/layout.ftl" as l>
<@l.page "修改部门">
<form method="post" action="/dep/save">
    <input type="hidden" name="id" value="${dep.id}">
    <p>名称 <input name="name" value="${dep.name!}"></p>
    <p>权重 <input name="weight" value="${dep.weight}"></p>
    <p><button type="submit">保存</button> <a href="/dep/list">返回</a></p>
</form>
</@l.page>
