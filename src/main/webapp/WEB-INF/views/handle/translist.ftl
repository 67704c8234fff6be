<#import "/layout.ftl" as l>
<@l.page "提交下一步">
<@l.transForm transListModel "/admin/complete.f?taskId=${RequestParameters.taskId}"/>
</@l.page>
