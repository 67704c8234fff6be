<#import "/layout.ftl" as l>
<@l.page "退回">
<@l.transForm backTranList "/admin/complete-back.f?taskId=${RequestParameters.taskId}"/>
</@l.page>
