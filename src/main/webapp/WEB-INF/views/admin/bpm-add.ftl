<#import "/layout.ftl" as l>
<@l.page "部署流程">
<form method="post" action="/admin/bpm-upload" enctype="multipart/form-data">
    <p>流程文件（.bpmn20.xml） <input type="file" name="file"></p>
    <p><button type="submit">部署</button> <a href="/admin/bpm-list">流程定义列表</a></p>
</form>
</@l.page>
