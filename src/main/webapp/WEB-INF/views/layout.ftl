<#-- 页面骨架：标题、返回首页、操作提示（_msg） -->
<#macro page title>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${title} - 电子政务平台</title></head>
<body>
<p><a href="/admin/index">首页</a> | ${userUtil.loginName}</p>
<h1>${title}</h1>
<#if _msg??><p id="msg" class="${(_result!false)?then('ok', 'error')}">${_msg}</p></#if>
<#nested>
</body>
</html>
</#macro>

<#-- 分页链接，url 以 ? 或 & 结尾 -->
<#macro pager page url>
<p>第 ${page.page}/${page.totalPages} 页，共 ${page.total} 条
<#if page.page gt 1><a href="${url}page=${page.page - 1}">上一页</a></#if>
<#if page.page lt page.totalPages><a href="${url}page=${page.page + 1}">下一页</a></#if></p>
</#macro>

<#-- 日期时间，空值不显示 -->
<#macro dt d=""><#if d?has_content>${d?datetime}</#if></#macro>

<#-- 流转表单：填写各目标活动的办理人，以 JSON（TransListModel）提交到 url -->
<#macro transForm model url>
<p>意见 <input id="comment"></p>
<#list model.activityModelList as a>
<p>${a.name!}（${a.id}）办理人ID <input class="next" data-id="${a.id}" data-groups="${a.groupIds?join(',')}" value="${a.userIds?join(',')}"></p>
</#list>
<button type="button" onclick="submitTrans()">提交</button> <span id="result"></span>
<script>
function submitTrans() {
    var list = [].map.call(document.querySelectorAll('.next'), function (i) {
        return {id: i.dataset.id, userIds: i.value ? i.value.split(',') : [], groupIds: i.dataset.groups ? i.dataset.groups.split(',') : []};
    });
    fetch('${url?no_esc}&comment=' + encodeURIComponent(document.getElementById('comment').value), {
        method: 'POST', headers: {'Content-Type': 'application/json'}, body: JSON.stringify({activityModelList: list})
    }).then(function (r) { return r.text(); }).then(function (t) {
        document.getElementById('result').textContent = t === 'true' ? '提交成功！' : t;
    });
}
</script>
</#macro>
