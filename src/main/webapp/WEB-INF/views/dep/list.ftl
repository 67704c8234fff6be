<#import "/layout.ftl" as l>
<@l.page "部门管理">
<#assign root = ((depId!"0") == "0")?then("", depId)>
<form method="post" action="/dep/add">上级部门ID <input name="pid" value="${root}"> 名称 <input name="name"> <button type="submit">新增部门</button></form>
<form action="/dep/search">名称 <input name="name"> <button type="submit">查询</button></form>
<div id="tree"></div>
<script>
function esc(s) {
    return String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;');
}
function render(nodes) {
    return '<ul>' + nodes.map(function (n) {
        return '<li>' + esc(n.text) + ' <a href="/dep/detail.f?id=' + n.id + '">详情</a> <a href="/dep/edit.f?id=' + n.id
            + '">修改</a> <a href="/dep/move?id=' + n.id + '">上移</a> <a href="/dep/remove?id=' + n.id + '">删除</a>'
            + render(n.children || []) + '</li>';
    }).join('') + '</ul>';
}
fetch('/dep/tree?level=-1&id=${root}').then(function (r) { return r.json(); }).then(function (nodes) {
    document.getElementById('tree').innerHTML = render(nodes);
});
</script>
</@l.page>
