<#import "/layout.ftl" as l>
<@l.page "控制台">
<p>当前用户：<span id="login-name">${userUtil.loginName}</span>
<#if userUtil.loginUser??>
    <a href="/admin/user-tasklist?userId=${userUtil.loginUser.id}">我的任务</a> <a href="/logout">退出</a>
<#else>
    <a href="/login">登录</a>
</#if></p>
<ul>
    <li><a href="/admin/user-list">用户管理</a>（<a href="/admin/user-edit">新增用户</a>）</li>
    <li><a href="/admin/menu-list">菜单管理</a>（<a href="/admin/menu-edit">新增菜单</a>）</li>
    <li><a href="/dep/list">部门管理</a></li>
    <li><a href="/admin/bpm-list">流程定义</a>（<a href="/bpm-add.f">部署流程</a>）</li>
    <li><a href="/admin/project-list">流程实例</a></li>
    <li><a href="/admin/user-tasklist">全部任务</a></li>
</ul>
</@l.page>
