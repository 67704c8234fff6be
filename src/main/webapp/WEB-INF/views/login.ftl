<#import "/layout.ftl" as l>
<@l.page "登录">
<form method="post" action="/login">
    <p>用户名 <input name="name"></p>
    <p>密码 <input name="password" type="password"></p>
    <p><button type="submit">登录</button></p>
</form>
</@l.page>
